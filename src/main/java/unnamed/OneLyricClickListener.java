/*
 * Switches MainActivity from the one-line lyric to the full lyric page by flipping view
 * visibilities directly on the activity's fields.
 */
package unnamed;

import android.view.View;

import com.ralvoza.equalizerplayer.MainActivity;

/** Tap on the one-line lyric: opens the full lyric page (the reverse of switchToLyricView). */
public class OneLyricClickListener implements android.view.View.OnClickListener {
    private final MainActivity activity;

    public OneLyricClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        // Without a full lyric view nothing changes, so the one-line lyric stays visible.
        if (activity.lyricView == null) {
            return;
        }
        activity.lyricView.setVisibility(View.VISIBLE);
        // Keeps the screen awake while the full lyrics are shown.
        activity.lyricView.setKeepScreenOn(true);
        if (activity.addToPlaylistButton != null) {
            activity.addToPlaylistButton.setVisibility(View.VISIBLE);
        }
        if (activity.headerView != null) {
            activity.headerView.setVisibility(View.VISIBLE);
        }
        if (activity.artistNameText != null) {
            // INVISIBLE rather than GONE, so these views keep their space and the layout does not
            // shift.
            activity.artistNameText.setVisibility(View.INVISIBLE);
        }
        if (activity.bottomBarView != null) {
            activity.bottomBarView.setVisibility(View.INVISIBLE);
        }
        activity.oneLyricView.setVisibility(View.INVISIBLE);
    }
}
