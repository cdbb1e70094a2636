/*
 * Runnable that calls MainActivity.updateHomeTopButton, skipping the call once the activity is
 * finishing so a late post does not touch a closing screen.
 */
package unnamed;

import com.ralvoza.equalizerplayer.MainActivity;

/** Posted once the screen is set up: shows the "new" dot on the home-top button for unvisited menu items. */
public class HintRunnable implements Runnable {
    private final MainActivity activity;

    public HintRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.updateHomeTopButton();
        }
    }
}
