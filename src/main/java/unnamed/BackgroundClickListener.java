/*
 * Sends every click to MainActivity.callTogglePlayPause, so this view and the play button share
 * one toggle path.
 */
package unnamed;


import com.ralvoza.equalizerplayer.MainActivity;

/** The play/pause picture: toggles playback like the play button. */
public class BackgroundClickListener implements android.view.View.OnClickListener {
    private final MainActivity activity;

    public BackgroundClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        MainActivity.callTogglePlayPause(activity);
    }
}
