/*
 * Click handler shared by both lyric action buttons; it ignores which view was tapped and only
 * asks MainActivity to reload lyrics.
 */
package unnamed;


import com.ralvoza.equalizerplayer.MainActivity;

/** Bind-lyric and correct-lyric buttons: search the lyrics of the current song again. */
public class LyricActionClickListener implements android.view.View.OnClickListener {
    private final MainActivity activity;

    public LyricActionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        activity.reloadLyrics();
    }
}
