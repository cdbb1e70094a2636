/*
 * Debug log wrapper: a null or empty tag becomes Logger, and a null message prints as null.
 */
package unnamed;

import android.util.Log;

/** Debug logging of the widget module (to logcat). */
public class Logger {
    public static void log(String tag, String msg) {
        Log.d(tag == null || tag.isEmpty() ? "Logger" : tag, String.valueOf(msg));
    }
}
