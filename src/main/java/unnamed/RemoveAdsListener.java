/*
 * Implements the remove-ads callback. When asked to watch a video, it shows the activity's
 * rewarded video ad only if that ad exists and reports that it has loaded. Otherwise the request
 * is dropped without notice.
 */
package unnamed;

import com.ralvoza.equalizerplayer.MainActivity;

import net.fenvaro.android.xmlparser.PromotionSDK;

/** The remove-ads dialog's "watch a video": shows the rewarded video when one has loaded. */
public class RemoveAdsListener implements PromotionSDK.RemoveAdsListener {
    private final MainActivity activity;

    public RemoveAdsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWatchVideo() {
        if (activity.rewardedVideoAd != null && activity.rewardedVideoAd.isLoaded()) {
            activity.rewardedVideoAd.show();
        }
    }
}
