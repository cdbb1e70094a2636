// Stand-in for the ad SDK's banner helper (Google Mobile Ads is not served here): loads nothing.
package unnamed;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdManager {

    /** Would load a banner into the container; the stand-in leaves it empty. */
    public static void loadBanner(Activity activity, FrameLayout container) {
    }

    public static void destroyBanner() {
    }
}
