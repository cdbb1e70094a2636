/*
 * Saves the new song order of a playlist page after a drag in edit mode. When the drag ends the
 * page rebuilds its trackIds, and for a real, non-empty playlist the playlist's songs are removed
 * and inserted again in that order.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.ralvoza.equalizerplayer.ui.FolderTrackRecyclerActivity;

import query.MusicQuery;

/** A drag in edit mode: a playlist page stores the new order of its songs. */
public class DragListener implements OnItemDragListener {
    private final FolderTrackRecyclerActivity activity;

    public DragListener(FolderTrackRecyclerActivity activity) {
        this.activity = activity;
    }

    /**
     * Start and move need no work: the order is saved once, when the drag ends.
     */
    public void onItemDragStart(RecyclerView.ViewHolder holder, int pos) {
    }

    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
    }

    public void onItemDragEnd(RecyclerView.ViewHolder holder, int pos) {
        // Runs first, so trackIds already holds the order after the drag for both calls below.
        activity.updateTrackIds();
        String playlist = activity.playlistName;
        // Pages without a playlist name, the "nowplaying" and "recentlyadded" lists, and empty
        // pages are not stored.
        if (playlist == null || playlist.equals("nowplaying") || playlist.equals("recentlyadded") || activity.tracks.isEmpty()) return;
        long playlistId = MusicQuery.getPlaylistIdByName(activity, playlist);
        // Remove then insert: the stored order is set by re-inserting every id in its new order.
        MusicQuery.removeSongsFromPlaylist(activity, activity.trackIds, playlistId);
        MusicQuery.insertSongsIntoPlaylist(activity, activity.trackIds, playlistId);
    }
}
