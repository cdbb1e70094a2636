/*
 * Runs one countdown at a time on the main thread. start() clears any earlier run, records the
 * deadline in SleepTimer, then runs a Runnable that broadcasts the milliseconds left and re-posts
 * itself until zero. At zero it clears itself and calls the listener. The static tick field is the
 * only shared state: isRunning() reads it and cancel() removes it.
 */
package sleeptimer;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import timer.SleepTimer;

/**
 * Runs the sleep timer: sets the service's deadline (timer.SleepTimer), broadcasts the time left
 * every second, and at the end tells the listener. A new start or cancel replaces the running one.
 */
public final class SleepTimerController {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Runnable tick;

    private SleepTimerController() {
    }

    public static void start(Context context, long durationMs, FinishListener listener) {
        final Context app = context.getApplicationContext();
        // Clearing first keeps at most one tick posted; it also resets SleepTimer before the new
        // deadline is written.
        cancel(app);
        final long end = System.currentTimeMillis() + durationMs;
        SleepTimer.start(app, durationMs);
        tick = new Runnable() {
            @Override
            public void run() {
                long left = Math.max(0, end - System.currentTimeMillis());
                send(app, left);
                if (left > 0) {
                    // Waits no longer than the time left. A 2500 ms run broadcasts 2500, 1500, 500
                    // and then 0, so it never overshoots the end.
                    HANDLER.postDelayed(this, Math.min(1000, left));
                } else {
                    // Cleared before the listener runs, so isRunning() already reports false
                    // inside onTimerFinished.
                    tick = null;
                    if (listener != null) listener.onTimerFinished();
                }
            }
        };
        // The first broadcast goes out at once, inside start(), not a second later.
        tick.run();
    }

    public static void cancel(Context context) {
        if (tick != null) {
            HANDLER.removeCallbacks(tick);
            tick = null;
            // Only a timer that was running gets the final 0 broadcast; SleepTimer is reset either
            // way.
            send(context, 0);
        }
        SleepTimer.cancel(context);
    }

    public static boolean isRunning() {
        return tick != null;
    }

    private static void send(Context context, long left) {
        context.sendBroadcast(new Intent(SleepTimerAction.getAction(context))
                .setPackage(context.getPackageName()).putExtra("sleep_time", left));
    }

    public interface FinishListener {
        void onTimerFinished();
    }
}
