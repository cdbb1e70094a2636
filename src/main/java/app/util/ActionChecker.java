/*
 * Runs a callback at once, on the caller's thread, only when the activity is non-null and not
 * finishing.
 */
package app.util;

import android.app.Activity;

/**
 * Gate in front of a navigation: the action runs only while the activity is still alive, so a
 * tap that lands while the screen closes opens nothing.
 */
public final class ActionChecker {
    private ActionChecker() {
    }

    public static void check(Activity activity, Callback callback) {
        // A null callback is skipped the same way as a finishing activity.
        if (activity == null || activity.isFinishing() || callback == null) return;
        callback.onReady();
    }

    public interface Callback {
        void onReady();
    }
}
