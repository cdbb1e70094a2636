/*
 * Turns MediaStore songs into Music wrappers, either from a query helper's Song list or by reading
 * a cursor row by row. Both paths build a new list, and it is empty rather than null when there is
 * no input.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ralvoza.equalizerplayer.model.Music;

import java.util.ArrayList;
import java.util.List;

import model.Song;

/** Builds Music rows from MediaStore. */
public class SongParser {
    public static List<Music> loadAllSongs(Context context) {
        // The helper's raw list goes straight to wrap, which accepts null.
        return wrap(query.MusicQuery.queryAllSongsRaw(context));
    }

    /**
     * Keeps the input order one to one. A null list gives an empty one.
     */
    public static List<Music> wrap(List<Song> songs) {
        List<Music> list = new ArrayList<>();
        if (songs != null) {
            for (Song s : songs) list.add(new Music(s));
        }
        return list;
    }

    /** Reads the rows of a cursor over the floating player's projection and closes it. */
    public static List<Music> parseCursor(Cursor c) {
        List<Music> list = new ArrayList<>();
        // A null cursor, as a failed query returns, gives an empty list and nothing is closed.
        if (c == null) return list;
        try {
            // moveToNext starts before the first row and visits every row. getColumnIndexOrThrow
            // throws if the cursor's projection lacks a column, and the finally block still closes
            // the cursor.
            while (c.moveToNext()) {
                // Arguments follow Song's constructor order, which takes artist before album; the
                // trailing 0 is passed as it stands.
                list.add(new Music(new Song(c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)),
                        c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)),
                        c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)),
                        c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)),
                        c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)),
                        c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)),
                        c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)),
                        c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)), 0)));
            }
        } finally {
            // Always closes the cursor, even after a throw, so the caller must not use it
            // afterwards.
            c.close();
        }
        return list;
    }
}
