/*
 * SQLite store for the app's own playlists, one row each with name, count and the song id string.
 * insert writes or replaces a row by id, and getAll reads every row back as a Playlist in id
 * order. The helper opens the database lazily on each call, and no upgrade steps are defined.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The app's own playlist table (Android 10+ cannot write the system playlists). */
public class PlaylistDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "playlist";

    public PlaylistDatabase(Context context) {
        // Database file "playlist.db", schema version 1.
        super(context, "playlist.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT means ids of deleted rows are never handed out again.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, count INTEGER, song_ids TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Adds a playlist; an id > 0 is kept, otherwise the table gives one. A row with the same id is replaced. */
    public long insert(Playlist playlist) {
        ContentValues values = new ContentValues();
        if (playlist.getId() > 0) {
            // A caller-chosen id is written only when positive; 0 or less lets SQLite assign the
            // next one.
            values.put("_id", playlist.getId());
        }
        values.put("name", playlist.getName());
        values.put("count", playlist.getCount());
        values.put("song_ids", playlist.getSongIds());
        // CONFLICT_REPLACE deletes any row with the same _id and writes this one. The result is
        // the row id, or -1 when the insert fails.
        return getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<Playlist> getAll() {
        List<Playlist> list = new ArrayList<>();
        // Sorted by _id, and the column order matches the indexes read below; the cursor is closed
        // by try-with-resources.
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"_id", "name", "count", "song_ids"}, null, null, null, null, "_id")) {
            while (c.moveToNext()) {
                Playlist p = new Playlist();
                p.setId(c.getLong(0));
                p.setName(c.getString(1));
                p.setCount(c.getInt(2));
                p.setSongIds(c.getString(3));
                list.add(p);
            }
        }
        return list;
    }
}
