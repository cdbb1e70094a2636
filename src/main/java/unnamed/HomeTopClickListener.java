/*
 * Click handler that toggles the activity's drawerLayout on its START edge: it closes all drawers
 * when the start drawer is open, and otherwise opens it.
 */
package unnamed;

import android.view.Gravity;

import com.ralvoza.equalizerplayer.MainActivity;

/** Home/menu button: opens or closes the sidebar. */
public class HomeTopClickListener implements android.view.View.OnClickListener {
    private final MainActivity activity;

    public HomeTopClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        // The click does nothing until the activity has assigned drawerLayout.
        if (activity.drawerLayout == null) {
            return;
        }
        if (activity.drawerLayout.isDrawerOpen(Gravity.START)) {
            activity.drawerLayout.closeDrawers();
        } else {
            activity.drawerLayout.openDrawer(Gravity.START);
        }
    }
}
