/*
 * Holds the activity through a weak reference so this static field does not keep it alive; get()
 * returns null after detach or garbage collection.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Remembers the older main screen while it exists. */
public class ActivityTracker {
    private static WeakReference<Activity> current;

    public static void attach(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public static void detach() {
        current = null;
    }

    public static Activity get() {
        return current == null ? null : current.get();
    }
}
