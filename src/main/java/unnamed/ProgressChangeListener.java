/*
 * Turns user drags on the bar into player seeks, scaling progress by the activity's durationMs. It
 * shares two fields with the activity: lastUpdateTime holds the time of the last seek for
 * throttling, and pendingSeekPosition holds the position asked for during a drag, which is reset
 * to -1 on release.
 */
package unnamed;

import android.os.RemoteException;
import android.os.SystemClock;
import android.widget.SeekBar;

import com.ralvoza.equalizerplayer.MainActivity;

/**
 * The 0..1000 progress bar: dragging seeks (at most every 250 ms) and shows the dragged position
 * until release.
 */
public class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final MainActivity activity;
    private boolean fromTouch;

    public ProgressChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // Zeroing the timestamp lets the first change of a new drag seek at once instead of
        // waiting out the throttle.
        activity.lastUpdateTime = 0;
        fromTouch = true;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        MusicPlayer player = MainActivity.getMusicPlayer(activity);
        if (!fromUser || player == null) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // Changes within 250 ms of the last seek are dropped, not queued, so a later change is
        // needed to seek to that thumb position.
        if (now - activity.lastUpdateTime > 250) {
            activity.lastUpdateTime = now;
            try {
                // Example: a durationMs of 240000 and progress 250 seek to 60000 ms.
                activity.pendingSeekPosition = activity.durationMs * progress / 1000;
                player.seek(activity.pendingSeekPosition);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // User changes made without a touch drag refresh the position and clear the pending
            // seek right away.
            if (!fromTouch) {
                activity.getPlaybackPosition();
                activity.pendingSeekPosition = -1;
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        activity.pendingSeekPosition = -1;
        fromTouch = false;
    }
}
