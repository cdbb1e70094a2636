/*
 * Hands each play/pause tap to MainActivity.callTogglePlayPause, which toggles playback or starts
 * the service when none is bound.
 */
package unnamed;


import com.ralvoza.equalizerplayer.MainActivity;

/** Play/pause button: toggles playback (starts the service when none is bound). */
public class PlayPauseClickListener implements android.view.View.OnClickListener {
    private final MainActivity activity;

    public PlayPauseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        MainActivity.callTogglePlayPause(activity);
    }
}
