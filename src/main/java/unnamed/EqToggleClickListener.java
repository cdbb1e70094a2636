/*
 * Forwards a tap to MainActivity.callToggleNowPlaying; the activity is kept only to pass it along.
 */
package unnamed;


import com.ralvoza.equalizerplayer.MainActivity;

/** Queue buttons and the small cover of the panel: shows or hides the now-playing queue. */
public class EqToggleClickListener implements android.view.View.OnClickListener {
    private final MainActivity activity;

    public EqToggleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        MainActivity.callToggleNowPlaying(activity);
    }
}
