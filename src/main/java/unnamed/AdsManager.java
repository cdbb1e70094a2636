/*
 * Singleton whose ad calls all fall straight through. Both show methods return false, so callers
 * run their action directly; preload does nothing; showBanner reports failure to its listener at
 * once.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

/**
 * The older main screen's interstitial and banner ads. No ad network is linked (the SDK is a
 * stand-in): nothing loads, no ad is ever shown, so every caller goes straight on.
 */
public class AdsManager {
    private static final AdsManager INSTANCE = new AdsManager();

    public static AdsManager getInstance() {
        return INSTANCE;
    }

    /** Shows an ad before the action if one is ready; false = no ad, the caller acts now. */
    public boolean tryShowAd(Runnable afterAd) {
        return false;
    }

    public boolean showAd(Runnable afterAd) {
        return false;
    }

    public void preload(Context context, int slot, boolean force) {
    }

    public void showBanner(Activity activity, LinearLayout container, BannerAdListener listener) {
        // Calls the listener synchronously, inside showBanner, so a null listener throws here.
        listener.onFailed();
    }
}
