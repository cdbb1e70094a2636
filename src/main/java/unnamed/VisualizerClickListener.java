/*
 * Passes each tap, with the tapped view, to MainActivity.changeVisualizer, which chooses the next
 * mode.
 */
package unnamed;


import com.ralvoza.equalizerplayer.MainActivity;

/** Tap on the visualizer: the next drawing mode. */
public class VisualizerClickListener implements android.view.View.OnClickListener {
    private final MainActivity activity;

    public VisualizerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        activity.changeVisualizer(v);
    }
}
