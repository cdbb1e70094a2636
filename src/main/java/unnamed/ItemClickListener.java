/*
 * Adapter row-click callback that starts playback of the activity's whole tracks list, beginning
 * at the tapped row.
 */
package unnamed;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.view.View;

import com.ralvoza.equalizerplayer.ui.FolderTrackRecyclerActivity;

import app.session.PlaybackManager;

/** A row tap plays the page's songs from that row. */
public class ItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    private final FolderTrackRecyclerActivity activity;

    public ItemClickListener(FolderTrackRecyclerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The range check keeps an out-of-date position out of playSongs. For example, tapping
        // position 0 of a 10-song page starts at its first song.
        if (position >= 0 && position < activity.tracks.size()) PlaybackManager.playSongs(activity.tracks, position);
    }
}
