/*
 * Passes each repeat tick of the held next button, with its repeat count and hold duration, to
 * MainActivity.seekBandPoint, which does the actual forward seek.
 */
package unnamed;

import android.view.View;

import com.ralvoza.equalizerplayer.MainActivity;
import com.ralvoza.equalizerplayer.view.RepeatingImageView;

/** Holding the next button scans forward, faster the longer it is held. */
public class NextRepeatListener implements RepeatingImageView.RepeatListener {
    private final MainActivity activity;

    public NextRepeatListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRepeat(View v, long duration, int repeatCount) {
        MainActivity.seekBandPoint(activity, repeatCount, duration);
    }
}
