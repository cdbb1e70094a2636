/*
 * Runnable handed to the ad flow. run() replays the stored click through MainActivity.handleClick,
 * and both the activity and the view stay referenced until it runs.
 */
package unnamed;

import android.view.View;

import com.ralvoza.equalizerplayer.MainActivity;

/** Carries out a library click once the interstitial ad has closed. */
public class AdFinishedAction implements Runnable {
    private final MainActivity activity;
    private final View view;

    public AdFinishedAction(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        activity.handleClick(view);
    }
}
