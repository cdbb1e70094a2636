/*
 * Schedules a volume ramp on the main thread as 21 posted steps, 0 through 20. Each step reports a
 * volume, and the last one also reports the end. Starting a fade cancels the one before it,
 * because a single shared Handler holds all pending steps.
 */
package util;

import android.os.Handler;
import android.os.Looper;

/** Fades the player's volume in (0 to 1) or out (1 to 0) over DURATION ms, in steps. */
public class VolumeFader {
    public static final long DURATION = 1000;
    private static final int STEPS = 20;
    private static final VolumeFader INSTANCE = new VolumeFader();

    /** Each step's volume, then the end of the fade. */
    public interface Callback {
        void onFinished();

        void onVolumeChanged(float volume);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static VolumeFader getInstance() {
        return INSTANCE;
    }

    public void fadeIn(Callback callback) {
        fade(0f, 1f, callback);
    }

    public void fadeOut(Callback callback) {
        fade(1f, 0f, callback);
    }

    /** Stops a fade under way; its callback hears no more. */
    public void cancel() {
        // Removes every pending message of this Handler, and fade is the only method that posts to
        // it.
        handler.removeCallbacksAndMessages(null);
    }

    private void fade(float from, float to, Callback callback) {
        cancel();
        for (int i = 0; i <= STEPS; i++) {
            // Step 5 of a fade-out gives 1 + (0 - 1) * 5 / 20 = 0.75, posted at 1000 * 5 / 20 =
            // 250 ms.
            float volume = from + (to - from) * i / STEPS;
            boolean last = i == STEPS;
            handler.postDelayed(() -> {
                callback.onVolumeChanged(volume);
                if (last) callback.onFinished();
            }, DURATION * i / STEPS);
        }
    }
}
