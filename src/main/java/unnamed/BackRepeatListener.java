/*
 * Forwards each repeat tick of the held button, with its count and hold duration, to
 * MainActivity.scanBack, which does the seeking; the listener keeps only the activity.
 */
package unnamed;

import android.view.View;

import com.ralvoza.equalizerplayer.MainActivity;
import com.ralvoza.equalizerplayer.view.RepeatingImageView;

/** Holding the previous button scans backward, faster the longer it is held. */
public class BackRepeatListener implements RepeatingImageView.RepeatListener {
    private final MainActivity activity;

    public BackRepeatListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRepeat(View v, long duration, int repeatCount) {
        MainActivity.scanBack(activity, repeatCount, duration);
    }
}
