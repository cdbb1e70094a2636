/*
 * Click handler for the header that reads the activity's tracks list at click time and passes it
 * to PlaybackManager.playShuffled.
 */
package unnamed;

import android.view.View;

import com.ralvoza.equalizerplayer.ui.FolderTrackRecyclerActivity;

import app.session.PlaybackManager;

/** The shuffle-all header: plays the page's songs shuffled. */
public class HeaderClickListener implements View.OnClickListener {
    private final FolderTrackRecyclerActivity activity;

    public HeaderClickListener(FolderTrackRecyclerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An empty page does nothing, so no empty shuffled queue is ever started.
        if (!activity.tracks.isEmpty()) PlaybackManager.playShuffled(activity.tracks);
    }
}
