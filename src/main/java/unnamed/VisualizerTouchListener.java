package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.ralvoza.equalizerplayer.MainActivity;

/** A touch on the full-screen visualizer shows its close button again for 3 s. */
public class VisualizerTouchListener implements View.OnTouchListener {
    private final MainActivity activity;

    public VisualizerTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Reacts only to ACTION_DOWN, so a drag fires once. A null button means there is nothing
        // to show.
        if (event.getAction() == MotionEvent.ACTION_DOWN && activity.fullscreenButton != null) {
            activity.fullscreenButton.setVisibility(View.VISIBLE);
            activity.cancelProgressUpdate();
            // cancelProgressUpdate runs first, then scheduleHide starts the hide timer.
            activity.scheduleHide();
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still run.
        return false;
    }
}
