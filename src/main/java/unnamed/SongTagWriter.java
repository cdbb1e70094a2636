/*
 * Updates one MediaStore audio row, found by id, and tells the callback whether at least one row
 * changed. The path argument is not read.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.provider.MediaStore;

import com.ralvoza.equalizerplayer.MainActivity;

/** Writes a song's title, album and artist to the media database. */
public class SongTagWriter {
    private final MainActivity activity;

    public SongTagWriter(MainActivity activity) {
        this.activity = activity;
    }

    public void save(long id, String title, String album, String artist, String path, SongTagSaveCallback callback) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        int rows;
        // A RuntimeException, such as a SecurityException when the row may not be modified, counts
        // as zero rows, so the callback runs exactly once either way.
        try {
            rows = activity.getContentResolver().update(
                    ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id), values, null, null);
        } catch (RuntimeException e) {
            rows = 0;
        }
        // Zero rows means the id matched nothing or the write was refused.
        callback.onSaved(rows > 0);
    }
}
