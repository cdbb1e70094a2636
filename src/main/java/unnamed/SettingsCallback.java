/*
 * Runnable that opens SettingsActivity from the main activity and replaces the default transition
 * with the menu_in and menu_stand animations.
 */
package unnamed;

import android.content.Intent;

import com.ralvoza.equalizerplayer.MainActivity;
import com.ralvoza.equalizerplayer.R;
import com.ralvoza.equalizerplayer.ui.SettingsActivity;

/** Opens the settings once the interstitial ad has closed. */
public class SettingsCallback implements Runnable {
    private final MainActivity activity;

    public SettingsCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
        // Must come right after startActivity, because overridePendingTransition applies to the
        // transition that was just started.
        activity.overridePendingTransition(R.anim.menu_in, R.anim.menu_stand);
    }
}
