/*
 * Resolves and changes song covers. A custom cover is a file named by the song id under the app's
 * files directory; getArtworkPath prefers it and otherwise returns the media store's album-art URI
 * for the album id. saveCover writes that file, pickLocalCover feeds it from a picked image,
 * resetCover deletes it, and searchOnlineCover only opens a browser. Callbacks receive a success
 * flag, the song id, a message, 0 and the list position.
 */
package artwork;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.util.ContentPicker;
import callback.CoverCallback;

/**
 * Where a song's cover comes from: a cover set for the song (a file in the app's cover folder),
 * else its album's art in the media database.
 */
public class ArtworkPaths {
    private static final Uri ALBUM_ART = Uri.parse("content://media/external/audio/albumart");

    public static File getCoverFile(Context context, long songId) {
        // Song 42 maps to cover/42 inside the app's private files directory.
        return new File(new File(context.getFilesDir(), "cover"), String.valueOf(songId));
    }

    public static String getArtworkPath(Context context, long albumId, long songId) {
        File cover = getCoverFile(context, songId);
        // Checked on every call, so a saved or reset cover takes effect on the next lookup.
        if (cover.exists()) return cover.getPath();
        // The URI is returned whether or not the album has art.
        return ContentUris.withAppendedId(ALBUM_ART, albumId).toString();
    }

    public static String getAlbumArtworkPath(Context context, long albumId) {
        // Ignores any custom cover of the album's songs.
        return ContentUris.withAppendedId(ALBUM_ART, albumId).toString();
    }

    /** The media database keeps no artist pictures: the list shows its placeholder. */
    public static String getArtistArtworkPath(Context context, long artistId) {
        return null;
    }

    /** Drops the song's own cover, so its album art shows again. */
    public static void resetCover(Activity activity, long songId, int position) {
        // Deleting a missing file does nothing, so resetting twice is harmless; position is not
        // used.
        getCoverFile(activity, songId).delete();
    }

    /** Opens an image search for the title in the browser; a picture saved there is set locally. */
    public static void searchOnlineCover(Activity activity, long songId, String title, int position, CoverCallback callback) {
        // Uri.encode escapes spaces and symbols in the title, so it stays a single query value.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/search?tbm=isch&q=" + Uri.encode(title)));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // Only a failed start is reported, with the exception's message; a successful start
            // reports nothing.
            if (callback != null) callback.onCoverChanged(false, songId, e.getMessage(), 0, position);
        }
    }

    /** Copies the picture at uri as the song's cover; null, or what went wrong. */
    public static String saveCover(Context context, long songId, Uri uri) {
        File cover = getCoverFile(context, songId);
        // Creates the cover folder on first use.
        cover.getParentFile().mkdirs();
        // Opening the output truncates any earlier cover of the song.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(cover)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return null;
        } catch (Exception e) {
            // Any failure, an unreadable URI included, comes back as the exception's message.
            return e.getMessage();
        }
    }

    /** Lets the user pick a picture; it is copied as the song's cover and the callback told. */
    public static void pickLocalCover(Activity activity, long songId, int position, CoverCallback callback) {
        // The application context outlives the activity, so the copy still works if the screen
        // closes before the pick returns.
        Context app = activity.getApplicationContext();
        ContentPicker.pick(activity, "image/*", uri -> {
            // Cancelling reports nothing to the callback.
            if (uri == null) return;
            String message = saveCover(app, songId, uri);
            if (callback != null) callback.onCoverChanged(message == null, songId, message, 0, position);
        });
    }
}
