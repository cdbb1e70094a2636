/*
 * Thin wrappers over android.util.Log that supply a default tag and make null messages safe.
 */
package unnamed;

import android.util.Log;

/** Debug logging of the older screens (to logcat). */
public class DebugLog {
    private static final String TAG = "DebugLog";

    public static void log(String tag, String msg) {
        // A null or empty tag falls back to TAG; String.valueOf turns a null message into "null"
        // rather than failing.
        Log.d(tag == null || tag.isEmpty() ? TAG : tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    /**
     * Always the fixed tag, at debug level; info below uses info level instead.
     */
    public static void print(String msg) {
        log(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
