/*
 * Keeps the main activity's isDialogShown flag in step with the exit dialog: set on show, cleared
 * on exit or cancel, and exit also finishes the activity.
 */
package unnamed;

import com.ralvoza.equalizerplayer.MainActivity;

/** The exit dialog's answer: exit closes the older main screen; either way the dialog may show again. */
public class DialogCallback {
    private final MainActivity activity;

    public DialogCallback(MainActivity activity) {
        this.activity = activity;
    }

    public void onShow() {
        activity.isDialogShown = true;
    }

    public void onExit() {
        activity.isDialogShown = false;
        activity.finish();
    }

    public void onCancel() {
        activity.isDialogShown = false;
    }
}
