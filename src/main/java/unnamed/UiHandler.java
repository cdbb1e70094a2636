/*
 * Runs on the main looper, so handleMessage may touch the activity's views whatever thread sends
 * the message. Message values other than 1 and 2 are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralvoza.equalizerplayer.MainActivity;

/** The older main screen's handler: 1 refreshes the progress and queues the next refresh; 2 = binding failed. */
public class UiHandler extends Handler {
    private final MainActivity activity;

    public UiHandler(MainActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Reads the playback position now and passes it to scheduleProgressUpdate.
                activity.scheduleProgressUpdate(activity.getPlaybackPosition());
                break;
            case 2:
                // The playback service could not be bound: the screen has nothing to control.
                activity.finish();
                break;
        }
    }
}
