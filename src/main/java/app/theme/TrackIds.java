/*
 * Changes songs and playlists from a screen. Both deleteTracks overloads go through confirm, so
 * nothing is removed until the user presses OK; each then deletes, sends DELETE_MUSIC and reports
 * a single boolean. updateTrack writes the tags to the media row, patches the in-memory queue from
 * PlaybackManager, and broadcasts the id with the title the song had before.
 */
package app.theme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;

import com.ralvoza.equalizerplayer.R;

import java.io.File;
import java.util.List;

import app.session.PlaybackManager;
import model.Genre;
import model.Song;
import query.MusicQuery;

/**
 * Song and playlist changes through the media database: ids of songs, deleting songs (their rows
 * and files) or playlists after a confirmation, and writing a song's tags. Each change is
 * broadcast so the open lists reload.
 */
public final class TrackIds {
    public static final String DELETE_MUSIC = "com.ralvoza.equalizerplayer.DELETE_MUSIC";
    public static final String CHANGE_MUSIC_INFO = "com.ralvoza.equalizerplayer.CHANGE_MUSIC_INFO";

    private TrackIds() {
    }

    /**
     * Keeps list order; a null list gives an empty array rather than null, so callers can pass the
     * result on without a check.
     */
    public static long[] getIds(List<Song> songs) {
        if (songs == null) return new long[0];
        long[] ids = new long[songs.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = songs.get(i).getId();
        }
        return ids;
    }

    /**
     * Asks first; on OK removes each song's file and media row, then DELETE_MUSIC and the listener
     * (true when every row went). Cancel reports nothing.
     */
    public static void deleteTracks(Activity activity, List<Song> songs, OnDeleteListener listener) {
        // A null or empty list returns before the dialog, so the listener is never called.
        if (songs == null || songs.isEmpty()) return;
        confirm(activity, () -> {
            int deleted = 0;
            for (Song song : songs) {
                // The file is deleted first and its result is ignored; the row is deleted whether
                // or not the file went.
                if (song.getPath() != null) new File(song.getPath()).delete();
                // Each delete returns the rows it removed, 0 or 1 for one id: with 3 songs and one
                // row already gone, deleted ends at 2, not 3, and the listener gets false.
                deleted += activity.getContentResolver().delete(ContentUris.withAppendedId(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.getId()), null, null);
            }
            // Sent even when some deletions failed, so the lists reload to whatever is left.
            activity.sendBroadcast(new Intent(DELETE_MUSIC));
            if (listener != null) listener.onDeleted(deleted == songs.size());
        });
    }

    /**
     * The playlists twin: asks, deletes each playlist, then DELETE_MUSIC and the callback.
     */
    public static void deleteTracks(Activity activity, List<Genre> playlists, DeleteCallback callback) {
        if (playlists == null || playlists.isEmpty()) return;
        confirm(activity, () -> {
            boolean all = true;
            for (Genre playlist : playlists) {
                // &= does not short-circuit, so after one playlist fails the rest are still
                // deleted; all stays false once any result is not 1.
                all &= MusicQuery.deletePlaylistResult(activity, playlist.getId()) == 1;
            }
            activity.sendBroadcast(new Intent(DELETE_MUSIC));
            if (callback != null) callback.onResult(all);
        });
    }

    /**
     * Cancel has no listener and only dismisses the dialog; onOk runs from the OK click on the
     * main thread.
     */
    private static void confirm(Activity activity, Runnable onOk) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.delete)
                .setMessage(R.string.delete_tip)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.main_ok, (dialog, which) -> onOk.run())
                .show();
    }

    /**
     * Writes the new tags into the song's media row and the queue's copy of the song, and sends
     * CHANGE_MUSIC_INFO. The old title goes with the change because lyric files are found by title.
     */
    public static void updateTrack(Activity activity, long id, String oldTitle, String title, String album, String artist) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        activity.getContentResolver().update(ContentUris.withAppendedId(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id), values, null, null);
        // No break: the same song can sit in the queue more than once, and every copy gets the new
        // tags.
        for (Song song : PlaybackManager.getQueue()) {
            if (song.getId() != id) continue;
            song.setTitle(title);
            song.setAlbum(album);
            song.setArtist(artist);
        }
        // Receivers find the song by id and use the title it had before this update.
        activity.sendBroadcast(new Intent(CHANGE_MUSIC_INFO).putExtra("oldTitle", oldTitle).putExtra("id", id));
    }

    public interface OnDeleteListener {
        void onDeleted(boolean success);
    }

    public interface DeleteCallback {
        void onResult(boolean success);
    }
}
