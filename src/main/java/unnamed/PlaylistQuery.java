/*
 * Queries MediaStore for the external playlists (id and name, sorted by name) and for one
 * playlist's member audio ids. getFavoriteIds joins those ids into a single comma-separated
 * string. A query failure is logged and returns whatever was collected before it, so callers
 * always get a list, possibly empty, and never null.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/** Reads the system (MediaStore) playlists and their members. */
public class PlaylistQuery {

    public static List<Playlist> getPlaylists(Context context) {
        List<Playlist> list = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME}, null, null,
                MediaStore.Audio.Playlists.NAME)) {
            // A null cursor skips the loop and gives an empty list; try-with-resources does not
            // call close on a null resource.
            while (c != null && c.moveToNext()) {
                Playlist p = new Playlist();
                p.setId(c.getLong(0));
                p.setName(c.getString(1));
                list.add(p);
            }
        } catch (RuntimeException e) {
            DebugLog.log("PlaylistQuery", "getPlaylists#" + e.getMessage());
        }
        return list;
    }

    public static List<Long> getSongIds(Context context, long playlistId) {
        List<Long> ids = new ArrayList<>();
        // Uses the "external" volume's members URI for this playlist, sorted by PLAY_ORDER so the
        // ids come back in the playlist's own order.
        try (Cursor c = context.getContentResolver().query(
                MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID}, null, null,
                MediaStore.Audio.Playlists.Members.PLAY_ORDER)) {
            while (c != null && c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        } catch (RuntimeException e) {
            DebugLog.log("PlaylistQuery", "getSongIds#" + e.getMessage());
        }
        return ids;
    }

    /** The ids of the playlist's tracks, comma separated. */
    public static String getFavoriteIds(Context context, long playlistId) {
        StringBuilder sb = new StringBuilder();
        for (Long id : getSongIds(context, playlistId)) {
            // The comma goes only between ids: ids 5, 9 and 12 give "5,9,12". An empty or failed
            // query gives an empty string.
            if (sb.length() > 0) sb.append(',');
            sb.append(id);
        }
        return sb.toString();
    }
}
