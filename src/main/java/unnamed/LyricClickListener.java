/*
 * Click handler on the full lyric page that calls switchToLyricView on the activity without
 * looking at the tapped view.
 */
package unnamed;


import com.ralvoza.equalizerplayer.MainActivity;

/** Tap on the full lyric page: back to the one-line lyric. */
public class LyricClickListener implements android.view.View.OnClickListener {
    private final MainActivity activity;

    public LyricClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        activity.switchToLyricView();
    }
}
