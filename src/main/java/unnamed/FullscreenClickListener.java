/*
 * Closes the activity's menuPopup when one exists; with a null popup, a tap does nothing.
 */
package unnamed;


import com.ralvoza.equalizerplayer.MainActivity;

/** The full-screen visualizer's close button. */
public class FullscreenClickListener implements android.view.View.OnClickListener {
    private final MainActivity activity;

    public FullscreenClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        if (activity.menuPopup != null) {
            activity.menuPopup.dismiss();
        }
    }
}
