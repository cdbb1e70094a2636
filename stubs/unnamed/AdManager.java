// Stand-in for the ad SDK's banner helper (Google Mobile Ads is not served here): loads nothing.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import net.fenvaro.android.xmlparser.OnBannerAdsCallBack;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** Would load a banner into the container; the stand-in leaves it empty. */
    public static void loadBanner(Activity activity, FrameLayout container) {
    }

    /** Would add a loading banner to the container (BannerAdLayout); the stand-in adds none. */
    public AdView loadBanner(Context context, FrameLayout container, OnBannerAdsCallBack callBack) {
        return null;
    }

    public static void destroyBanner() {
    }
}
