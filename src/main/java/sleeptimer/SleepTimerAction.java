/*
 * Builds the sleep timer's broadcast action from the package name, so each installed app gets its
 * own action string.
 */
package sleeptimer;

import android.content.Context;

/** The broadcast the sleep timer sends each second (long extra "sleep_time": ms left, 0 = off). */
public final class SleepTimerAction {
    private SleepTimerAction() {
    }

    public static String getAction(Context context) {
        return context.getPackageName() + ".SLEEP_TIMER";
    }
}
