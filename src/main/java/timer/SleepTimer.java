/*
 * Keeps the sleep deadline as one static wall-clock time: start sets it, cancel clears it and
 * isTimeUp compares it with the clock.
 */
package timer;

import android.content.Context;

/** The sleep timer's deadline: once it has passed, the song playing ends the playback. */
public class SleepTimer {
    /**
     * Zero means no timer, which is why isTimeUp() checks it before comparing.
     */
    private static long deadline;

    public static void start(Context context, long delayMs) {
        deadline = System.currentTimeMillis() + delayMs;
    }

    public static boolean isTimeUp() {
        return deadline > 0 && System.currentTimeMillis() >= deadline;
    }

    public static void cancel(Context context) {
        deadline = 0;
    }
}
