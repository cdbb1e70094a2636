/*
 * Mirrors the now-playing panel's state into the static MainActivity.panelExpanded flag.
 */
package unnamed;

import android.view.View;

import com.ralvoza.equalizerplayer.MainActivity;
import com.ralvoza.equalizerplayer.slidingUp.SlidingUpPanelLayout;

/** Keeps MainActivity.panelExpanded in step with the now-playing panel. */
public class PanelSlideHandler implements SlidingUpPanelLayout.PanelSlideListener {
    private final MainActivity activity;

    public PanelSlideHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelCollapsed(View panel) {
        // Static, so every MainActivity instance sees the same flag.
        MainActivity.panelExpanded = false;
    }

    @Override
    public void onPanelExpanded(View panel) {
        MainActivity.panelExpanded = true;
        // Only a full expansion refreshes lyric visibility. Sliding and anchoring leave both the
        // flag and the lyrics unchanged.
        MainActivity.callUpdateLyricVisibility(activity);
    }

    @Override
    public void onPanelAnchored(View panel) {
    }
}
