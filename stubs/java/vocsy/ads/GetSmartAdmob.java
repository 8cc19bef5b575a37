// Stand-in for vocsy.ads.GetSmartAdmob (the maker's ad library, not served): looks up no ads and
// answers "no ads" to its callback.
package vocsy.ads;

import android.content.Context;

public class GetSmartAdmob {

    public interface SmartAdmobCallback {
        void onComplete(boolean adsAvailable);
    }

    private final SmartAdmobCallback callback;

    public GetSmartAdmob(Context context, String[] adUnitIds, SmartAdmobCallback callback) {
        this.callback = callback;
    }

    public void execute() {
        callback.onComplete(false);
    }
}
