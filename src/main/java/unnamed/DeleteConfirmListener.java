/*
 * Runs when a delete dialog is confirmed. For a playlist it removes the ids from that playlist
 * through MusicQuery; otherwise it reads each song's file path from MediaStore, deletes the file
 * and then the media row. Afterwards the adapter, when given, drops the ids, a list-update
 * broadcast goes out, and the dialog closes.
 */
package unnamed;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ralvoza.equalizerplayer.MainActivity;

import java.io.File;

import query.MusicQuery;

/**
 * Delete confirmed: songs of a playlist leave the playlist; otherwise the songs' files and media
 * rows are deleted. The list, if any, drops them and the screens reload.
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;
    private final boolean isPlaylist;
    private final long playlistId;
    private final SongPlayAdapter adapter;
    private final long[] ids;

    public DeleteConfirmListener(MainActivity activity, long[] ids) {
        // Short form for a library delete: not a playlist, playlist id −1, no adapter to update.
        this(activity, false, -1, null, ids);
    }

    public DeleteConfirmListener(MainActivity activity, boolean isPlaylist, long playlistId, SongPlayAdapter adapter, long[] ids) {
        this.activity = activity;
        this.isPlaylist = isPlaylist;
        this.playlistId = playlistId;
        this.adapter = adapter;
        this.ids = ids;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (isPlaylist) {
            // Only the playlist membership changes here; the files and media rows stay.
            MusicQuery.removeSongsFromPlaylist(activity, ids, playlistId);
        } else {
            // ids must not be null on this path, or the loop throws before anything is deleted.
            for (long id : ids) {
                android.net.Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                // The path has to be read before the row is deleted, because it is only stored in
                // that row; try-with-resources closes the cursor and skips a null one.
                try (Cursor c = activity.getContentResolver().query(uri, new String[]{MediaStore.Audio.Media.DATA}, null, null, null)) {
                    if (c != null && c.moveToFirst() && c.getString(0) != null) {
                        // The result of File.delete is not checked; the media row below is deleted
                        // whether or not the file went.
                        new File(c.getString(0)).delete();
                    }
                }
                activity.getContentResolver().delete(uri, null, null);
            }
        }
        // Without an adapter, the list is updated only by receivers of the broadcast.
        if (adapter != null) {
            adapter.removeSongs(ids);
        }
        activity.sendBroadcast(new Intent("com.example.music.library.action.UPDATE_LISTVIEW"));
        dialog.dismiss();
    }
}
