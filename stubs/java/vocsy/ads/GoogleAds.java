// Stand-in for vocsy.ads.GoogleAds (the maker's ad library, not served): shows no ad.
package vocsy.ads;

import android.app.Activity;
import android.view.View;

public class GoogleAds {
    private static final GoogleAds instance = new GoogleAds();

    public static GoogleAds getInstance() {
        return instance;
    }

    // No ad network here: the banner place stays as the layout has it.
    public void admobBanner(Activity activity, View adLayout) {
    }
}
