/*
 * A main-looper Handler that hides the fullscreen controls when message 1 arrives; other message
 * codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralvoza.equalizerplayer.MainActivity;

/** Message 1, sent 3 s after the fullscreen visualizer's controls show, hides them again. */
public class ProgressHandler extends Handler {
    private final MainActivity activity;

    public ProgressHandler(MainActivity activity) {
        // Bound to the main looper, so the hide runs on the UI thread whichever thread created the
        // handler.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            MainActivity.callHideControls(activity);
        }
    }
}
