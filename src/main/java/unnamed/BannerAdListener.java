/*
 * Reacts to the banner's load result by recording it in the main activity's bannerLoaded flag and
 * showing or hiding its adContainer.
 */
package unnamed;

import android.view.View;

import com.ralvoza.equalizerplayer.MainActivity;

/** The side banner: shown when it loads, its container hidden when it fails. */
public class BannerAdListener {
    private final MainActivity activity;

    public BannerAdListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The flag is set even when adContainer is still null, so code that builds the container later
     * can read the result.
     */
    public void onLoaded() {
        activity.bannerLoaded = true;
        if (activity.adContainer != null) {
            activity.adContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the empty container also gives up its space in the layout.
     */
    public void onFailed() {
        activity.bannerLoaded = false;
        if (activity.adContainer != null) {
            activity.adContainer.setVisibility(View.GONE);
        }
    }
}
