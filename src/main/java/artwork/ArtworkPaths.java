package artwork;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Where a song's cover comes from: a cover set for the song (a file in the app's cover folder),
 * else its album's art in the media database.
 */
public class ArtworkPaths {
    private static final Uri ALBUM_ART = Uri.parse("content://media/external/audio/albumart");

    public static File getCoverFile(Context context, long songId) {
        return new File(new File(context.getFilesDir(), "cover"), String.valueOf(songId));
    }

    public static String getArtworkPath(Context context, long albumId, long songId) {
        File cover = getCoverFile(context, songId);
        if (cover.exists()) return cover.getPath();
        return ContentUris.withAppendedId(ALBUM_ART, albumId).toString();
    }
}
