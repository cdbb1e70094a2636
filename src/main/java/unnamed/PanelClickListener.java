/*
 * Passes the tapped view to MainActivity.onSlidingHeadClick, which decides whether the now-playing
 * panel opens or closes.
 */
package unnamed;


import com.ralvoza.equalizerplayer.MainActivity;

/** Tap on the blurred cover: opens or closes the now-playing panel. */
public class PanelClickListener implements android.view.View.OnClickListener {
    private final MainActivity activity;

    public PanelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        activity.onSlidingHeadClick(v);
    }
}
