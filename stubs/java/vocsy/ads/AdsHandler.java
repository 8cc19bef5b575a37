// Stand-in for vocsy.ads.AdsHandler (the maker's ad library, not served): keeps the on/off switch only.
package vocsy.ads;

public class AdsHandler {
    private static boolean adsOn;

    public static void setAdsOn(boolean on) {
        adsOn = on;
    }
}
