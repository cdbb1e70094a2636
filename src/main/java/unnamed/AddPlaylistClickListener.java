/*
 * Click handler that calls FolderTrackRecyclerActivity.showAddToPlaylistDialog(false, -1). It
 * keeps nothing but the activity, so one instance can serve the button for the page's whole life.
 */
package unnamed;

import android.view.View;

import com.ralvoza.equalizerplayer.ui.FolderTrackRecyclerActivity;

/** The add button of a playlist page: pick songs to add to this playlist. */
public class AddPlaylistClickListener implements View.OnClickListener {
    private final FolderTrackRecyclerActivity activity;

    public AddPlaylistClickListener(FolderTrackRecyclerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAddToPlaylistDialog(false, -1);
    }
}
