package host.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the device's media database (the platform MediaStore provider, authority "media"),
 * which Robolectric does not have. A host supplies it: tests and the Robolectric start register it
 * with Robolectric.setupContentProvider(MediaStoreProvider.class, "media"). Backed by SQLite, it
 * answers the URIs the app uses, on any volume name:
 * audio/media[/#], video/media[/#], images/media[/#], file[/#], audio/playlists[/#],
 * audio/playlists/#/members[/#], audio/albums[/#], audio/artists[/#].
 * Like the platform, media rows live in one files table (media_type 1 image, 2 audio, 3 video),
 * album_id/artist_id are given out per album/artist name, and albums/artists are views.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String AUDIO_COLUMNS = "f._data, f._display_name, f.title, f.title_key, f.artist, f.artist_id, "
            + "f.artist_key, f.album, f.album_id, f.album_key, f.duration, f._size, f.mime_type, f.date_added, "
            + "f.date_modified, f.year, f.is_music, f.bucket_display_name";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                        + " title TEXT, title_key TEXT, artist TEXT, artist_id INTEGER, artist_key TEXT, album TEXT,"
                        + " album_id INTEGER, album_key TEXT, duration INTEGER DEFAULT 0, _size INTEGER DEFAULT 0,"
                        + " mime_type TEXT, media_type INTEGER DEFAULT 0, date_added INTEGER, date_modified INTEGER,"
                        + " year INTEGER, is_music INTEGER DEFAULT 0, bucket_id INTEGER, bucket_display_name TEXT,"
                        + " relative_path TEXT, width INTEGER, height INTEGER, resolution TEXT, orientation INTEGER)");
                db.execSQL("CREATE TABLE audio_playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, _data TEXT,"
                        + " date_added INTEGER, date_modified INTEGER)");
                db.execSQL("CREATE TABLE audio_playlists_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER,"
                        + " audio_id INTEGER, play_order INTEGER)");
                db.execSQL("CREATE VIEW audio AS SELECT * FROM files WHERE media_type = 2");
                db.execSQL("CREATE VIEW video AS SELECT * FROM files WHERE media_type = 3");
                db.execSQL("CREATE VIEW images AS SELECT * FROM files WHERE media_type = 1");
                db.execSQL("CREATE VIEW audio_playlists_members AS SELECT m._id AS _id, m.audio_id, m.playlist_id,"
                        + " m.play_order, " + AUDIO_COLUMNS + " FROM audio_playlists_map m JOIN files f ON f._id = m.audio_id");
                db.execSQL("CREATE VIEW audio_albums AS SELECT album_id AS _id, album_id, album, album_key, artist,"
                        + " artist_id, COUNT(*) AS numsongs, MIN(year) AS minyear, MAX(year) AS maxyear FROM audio"
                        + " GROUP BY album_id");
                db.execSQL("CREATE VIEW audio_artists AS SELECT artist_id AS _id, artist, artist_key,"
                        + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks FROM audio"
                        + " GROUP BY artist_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** What a URI points at: a table or view, the row id it names (or -1), and a playlist id. */
    private static class Target {
        String table;
        int mediaType = -1;
        long id = -1;
        long playlistId = -1;
    }

    private static Target target(Uri uri) {
        // segments: volume, then audio|video|images|file ...
        List<String> s = uri.getPathSegments();
        Target t = new Target();
        if (s.size() < 2) throw new IllegalArgumentException("Unknown URI " + uri);
        int next;
        if ("file".equals(s.get(1))) {
            t.table = "files";
            next = 2;
        } else if (s.size() >= 3 && "media".equals(s.get(2))) {
            String kind = s.get(1);
            t.table = kind;
            t.mediaType = "images".equals(kind) ? 1 : "audio".equals(kind) ? 2 : "video".equals(kind) ? 3 : -1;
            if (t.mediaType < 0) throw new IllegalArgumentException("Unknown URI " + uri);
            next = 3;
        } else if (s.size() >= 3 && "audio".equals(s.get(1)) && "playlists".equals(s.get(2))) {
            t.table = "audio_playlists";
            next = 3;
            if (s.size() >= 5 && "members".equals(s.get(4))) {
                t.table = "audio_playlists_members";
                t.playlistId = Long.parseLong(s.get(3));
                next = 5;
            }
        } else if (s.size() >= 3 && "audio".equals(s.get(1)) && ("albums".equals(s.get(2)) || "artists".equals(s.get(2)))) {
            t.table = "audio_" + s.get(2);
            next = 3;
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (s.size() > next) t.id = Long.parseLong(s.get(next));
        return t;
    }

    /** The caller's selection, narrowed to the row and playlist the URI names; values as parameters. */
    private static String where(Target t, String selection, String[] args, List<String> outArgs) {
        StringBuilder sb = new StringBuilder();
        if (t.playlistId >= 0) {
            sb.append("playlist_id = ?");
            outArgs.add(String.valueOf(t.playlistId));
        }
        if (t.id >= 0) {
            if (sb.length() > 0) sb.append(" AND ");
            sb.append("_id = ?");
            outArgs.add(String.valueOf(t.id));
        }
        if (!TextUtils.isEmpty(selection)) {
            if (sb.length() > 0) sb.append(" AND ");
            sb.append("(").append(selection).append(")");
            if (args != null) for (String a : args) outArgs.add(a);
        }
        return sb.length() > 0 ? sb.toString() : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Target t = target(uri);
        List<String> args = new java.util.ArrayList<>();
        String w = where(t, selection, selectionArgs, args);
        Cursor c = helper.getReadableDatabase().query(t.table, projection, w, args.toArray(new String[0]),
                null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Target t = target(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
        long now = System.currentTimeMillis() / 1000;
        String table = t.table;
        if ("audio_playlists_members".equals(table)) {
            table = "audio_playlists_map";
            v.put("playlist_id", t.playlistId);
        } else if ("audio_playlists".equals(table)) {
            if (!v.containsKey("date_added")) v.put("date_added", now);
        } else if (table.startsWith("audio_")) {
            throw new UnsupportedOperationException("Read-only URI " + uri);
        } else {
            table = "files";
            fillMedia(db, v, t.mediaType, now);
        }
        long id = db.insert(table, null, v);
        if (id < 0) return null;
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    /** The columns the platform derives when a media row is written: names, keys, ids, dates. */
    private static void fillMedia(SQLiteDatabase db, ContentValues v, int mediaType, long now) {
        // _size and mime_type are never derived in this stub, so they keep their defaults (0 and
        // null) unless the caller gives them; the platform takes the MIME type from the file
        // name's extension.
        if (mediaType > 0) v.put("media_type", mediaType);
        String data = v.getAsString("_data");
        if (data != null) {
            File file = new File(data);
            if (!v.containsKey("_display_name")) v.put("_display_name", file.getName());
            File parent = file.getParentFile();
            if (parent != null) {
                if (!v.containsKey("bucket_display_name")) v.put("bucket_display_name", parent.getName());
                if (!v.containsKey("bucket_id")) v.put("bucket_id", parent.getPath().toLowerCase(Locale.ROOT).hashCode());
            }
        }
        if (!v.containsKey("title") && v.getAsString("_display_name") != null) {
            String name = v.getAsString("_display_name");
            int dot = name.lastIndexOf('.');
            v.put("title", dot > 0 ? name.substring(0, dot) : name);
        }
        if (!v.containsKey("date_added")) v.put("date_added", now);
        if (!v.containsKey("date_modified")) v.put("date_modified", now);
        if (mediaType == 2 && !v.containsKey("is_music")) v.put("is_music", 1);
        key(v, "title");
        key(v, "artist");
        key(v, "album");
        if (v.containsKey("album") && !v.containsKey("album_id")) v.put("album_id", groupId(db, "album", v.getAsString("album")));
        if (v.containsKey("artist") && !v.containsKey("artist_id")) v.put("artist_id", groupId(db, "artist", v.getAsString("artist")));
    }

    /**
     * The key here is just the lower-cased value; the platform builds it with
     * MediaStore.Audio.keyFor, which also drops leading articles and punctuation.
     */
    private static void key(ContentValues v, String column) {
        String value = v.getAsString(column);
        if (value != null && !v.containsKey(column + "_key")) v.put(column + "_key", value.toLowerCase(Locale.ROOT));
    }

    /** The id the platform would give an album or artist name: the same for the same name. */
    private static long groupId(SQLiteDatabase db, String column, String name) {
        try (Cursor c = db.rawQuery("SELECT " + column + "_id FROM files WHERE " + column + " IS ? LIMIT 1", new String[]{name})) {
            if (c.moveToFirst()) return c.getLong(0);
        }
        try (Cursor c = db.rawQuery("SELECT IFNULL(MAX(" + column + "_id), 0) + 1 FROM files", null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Target t = target(uri);
        String table = t.table;
        if ("audio_playlists_members".equals(table)) table = "audio_playlists_map";
        else if (table.startsWith("audio_") && !"audio_playlists".equals(table)) {
            throw new UnsupportedOperationException("Read-only URI " + uri);
        } else if (!"audio_playlists".equals(table)) {
            table = "files";
            selection = mediaTypeClause(t, selection);
            ContentValues v = new ContentValues(values);
            // Like the platform from Android 11 on: a new display name renames the file, and _data and the title follow.
            String name = v.getAsString("_display_name");
            // In this stub only a new display name moves the file, and a new relative_path is just
            // stored in the row; the platform moves the file for a new relative path as well.
            boolean move = name != null && !v.containsKey("_data");
            if (move && !v.containsKey("title")) v.put("title", name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name);
            key(v, "title");
            key(v, "artist");
            key(v, "album");
            values = v;
            if (move) return moveFiles(uri, t, v, selection, selectionArgs);
        }
        List<String> args = new java.util.ArrayList<>();
        int n = helper.getWritableDatabase().update(table, values, where(t, selection, selectionArgs, args), args.toArray(new String[0]));
        if (n > 0) notifyChange(uri);
        return n;
    }

    /** Renames each selected row's file to its new display name and points the row at it; a file that stays is no update. */
    private int moveFiles(Uri uri, Target t, ContentValues v, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        List<String> args = new java.util.ArrayList<>();
        int n = 0;
        try (Cursor c = db.query("files", new String[]{"_id", "_data"}, where(t, selection, selectionArgs, args),
                args.toArray(new String[0]), null, null, null)) {
            while (c.moveToNext()) {
                File from = new File(c.getString(1)), to = new File(from.getParentFile(), v.getAsString("_display_name"));
                if (!from.renameTo(to)) continue;
                v.put("_data", to.getPath());
                n += db.update("files", v, "_id = ?", new String[]{c.getString(0)});
            }
        }
        if (n > 0) notifyChange(uri);
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Target t = target(uri);
        String table = t.table;
        SQLiteDatabase db = helper.getWritableDatabase();
        if ("audio_playlists_members".equals(table)) table = "audio_playlists_map";
        else if (table.startsWith("audio_") && !"audio_playlists".equals(table)) {
            throw new UnsupportedOperationException("Read-only URI " + uri);
        } else if (!"audio_playlists".equals(table)) {
            table = "files";
            selection = mediaTypeClause(t, selection);
        }
        List<String> args = new java.util.ArrayList<>();
        String w = where(t, selection, selectionArgs, args);
        String[] a = args.toArray(new String[0]);
        // Like the platform: deleting a playlist or a song also drops its playlist members.
        if ("audio_playlists".equals(table)) {
            db.execSQL("DELETE FROM audio_playlists_map WHERE playlist_id IN (SELECT _id FROM audio_playlists"
                    + (w != null ? " WHERE " + w : "") + ")", a);
        } else if ("files".equals(table)) {
            db.execSQL("DELETE FROM audio_playlists_map WHERE audio_id IN (SELECT _id FROM files"
                    + (w != null ? " WHERE " + w : "") + ")", a);
        }
        // Only rows are removed here, and the files named in _data stay on disk, whereas the
        // platform deletes the file behind each media row it deletes.
        int n = db.delete(table, w, a);
        if (n > 0) notifyChange(uri);
        return n;
    }

    private static String mediaTypeClause(Target t, String selection) {
        if (t.mediaType < 0) return selection;
        String clause = "media_type = " + t.mediaType;
        return TextUtils.isEmpty(selection) ? clause : clause + " AND (" + selection + ")";
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    /** MediaStore.createDeleteRequest: answers with the PendingIntent that would ask the user. */
    @Override
    public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
        if (!"create_delete_request".equals(method)) return super.call(method, arg, extras);
        // The intent's action belongs to this stub; the platform's PendingIntent opens its own
        // system confirmation dialog instead.
        android.content.Intent ask = new android.content.Intent("host.media.DELETE_REQUEST");
        if (extras != null) ask.setClipData(extras.getParcelable("clip_data"));
        android.os.Bundle result = new android.os.Bundle();
        result.putParcelable("result", android.app.PendingIntent.getActivity(getContext(), 0, ask,
                android.app.PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    /**
     * Always null in this stub, where the platform answers media URIs with their MIME types.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }
}
