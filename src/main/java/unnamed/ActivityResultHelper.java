/*
 * Parks retry actions by request code in a static map until the activity result comes back.
 * handle() removes the entry whatever the outcome and runs it only on RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

/**
 * Android 10+: an edit of a media file the app does not own needs the user's consent first; the
 * edit waits here under its request code and runs when the consent comes back granted.
 */
public class ActivityResultHelper {
    private static final SparseArray<Runnable> pending = new SparseArray<>();

    public static void waitFor(int requestCode, Runnable retry) {
        // A second wait with the same code replaces the earlier retry.
        pending.put(requestCode, retry);
    }

    public static void handle(Activity activity, int requestCode, int resultCode, Intent data) {
        Runnable retry = pending.get(requestCode);
        // Removed before running, so a cancelled or repeated result never replays the edit.
        pending.remove(requestCode);
        if (retry != null && resultCode == Activity.RESULT_OK) {
            retry.run();
        }
    }
}
