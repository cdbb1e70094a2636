/*
 * When the popup it is attached to is dismissed, clears the activity's paused flag and calls
 * resetVisualizer on it.
 */
package unnamed;

import android.widget.PopupWindow;

import com.ralvoza.equalizerplayer.MainActivity;

/** The full-screen visualizer closed: the panel's own visualizer is linked again. */
public class PopupDismissListener implements PopupWindow.OnDismissListener {
    private final MainActivity activity;

    public PopupDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.isPaused = false;
        activity.resetVisualizer();
    }
}
