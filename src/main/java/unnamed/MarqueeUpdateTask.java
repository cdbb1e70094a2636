/*
 * Runnable that calls resetSweepGradientView on the activity, skipped once the activity is
 * finishing so a late post does no work on a closing screen.
 */
package unnamed;

import com.ralvoza.equalizerplayer.MainActivity;

/** Posted on the edge-light view once it is laid out: applies the marquee setting. */
public class MarqueeUpdateTask implements Runnable {
    private final MainActivity activity;

    public MarqueeUpdateTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.resetSweepGradientView();
        }
    }
}
