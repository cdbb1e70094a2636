/*
 * Static hub for the older screens' link to the playback service, plus song, cover and playlist
 * helpers. Each bind is wrapped in a private Connection, recorded in a map under a fresh
 * ContextWrapper, and answered with a PanelState token that must be handed back to unbind.
 * Connection sets the shared currentPlayer when the binder is a MusicPlayer. The playback getters
 * and startPlayback read currentPlayer, so they do nothing or return -1 until a binding connects.
 * The remaining helpers delegate to the query layer, the artwork paths and the default
 * preferences.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.SubMenu;

import artwork.ArtworkPaths;

import com.ralvoza.equalizerplayer.MyApplication;
import com.ralvoza.equalizerplayer.R;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import model.Genre;
import model.Song;
import query.MusicQuery;

/**
 * The older screens' link to the playback service (bind, unbind, the bound player) and their
 * song, cover and playlist helpers over the shared query layer.
 */
public class MusicUtils {
    /**
     * Fully qualified service class name; setClassName resolves it inside the calling context's
     * own package.
     */
    static final String SERVICE = "com.fenvaro.musicplayer5.service.MusicService";

    /** The player of the last binding, while bound. */
    public static MusicPlayer currentPlayer;
    /** Storage permission granted (set by the screens' permission checks). */
    public static boolean permissionGranted;

    /**
     * One entry per successful bind, keyed by the wrapper created for that call, so two binds from
     * one screen stay separate entries. Not synchronized, so it relies on being used from one
     * thread.
     */
    private static final HashMap<Context, Connection> connections = new HashMap<>();

    /** Marks a screen that binds the service through MusicUtils. */
    public interface PanelListener {
    }

    /** The token of one binding; give it back to unbindFromService. */
    public static class PanelState {
        /**
         * The wrapper that bindService was called on; it is both the map key and the context that
         * unbindService must be called on.
         */
        final ContextWrapper wrapper;

        PanelState(ContextWrapper wrapper) {
            this.wrapper = wrapper;
        }
    }

    /**
     * Keeps currentPlayer up to date and then forwards each event to the caller's optional
     * callback.
     */
    private static class Connection implements ServiceConnection {
        final ServiceConnection callback;

        Connection(ServiceConnection callback) {
            this.callback = callback;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A binder that is not a MusicPlayer leaves currentPlayer as it was, and the callback
            // is still told of the connection.
            if (service instanceof MusicPlayer) {
                currentPlayer = (MusicPlayer) service;
            }
            if (callback != null) {
                callback.onServiceConnected(name, service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (callback != null) {
                callback.onServiceDisconnected(name);
            }
            // Cleared after the callback has run, so the callback can still read the old player
            // while handling the disconnect.
            currentPlayer = null;
        }
    }

    /** Starts the service and binds to it; null when it cannot be bound. */
    public static PanelState bindToService(Context context, ServiceConnection callback) {
        ContextWrapper wrapper = new ContextWrapper(context);
        Intent intent = new Intent().setClassName(context, SERVICE);
        // Started explicitly because bindService below passes flags 0 (no BIND_AUTO_CREATE), and a
        // bind with those flags does not create the service itself.
        wrapper.startService(intent);
        Connection connection = new Connection(callback);
        // A failed bind records nothing and returns null; unbindFromService accepts that null and
        // does nothing.
        if (wrapper.bindService(intent, connection, 0)) {
            connections.put(wrapper, connection);
            return new PanelState(wrapper);
        }
        return null;
    }

    /** The same binding under the older folder page's names. */
    public static PanelState bind(Context context, ServiceConnection callback) {
        return bindToService(context, callback);
    }

    public static void unbind(PanelState token) {
        unbindFromService(token);
    }

    public static void unbindFromService(PanelState token) {
        if (token == null) {
            return;
        }
        // Removing the entry before unbinding makes a repeated unbind with the same token
        // harmless: the second lookup finds nothing and skips unbindService.
        Connection connection = connections.remove(token.wrapper);
        if (connection != null) {
            token.wrapper.unbindService(connection);
        }
        // currentPlayer is shared by all bindings, so it is dropped only when the last one is
        // gone.
        if (connections.isEmpty()) {
            currentPlayer = null;
        }
    }

    /** Tap to play: plays the queue of the bound player. */
    public static void startPlayback() {
        if (currentPlayer == null) {
            return;
        }
        try {
            currentPlayer.play();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static long getCurrentAudioId() {
        try {
            // Both "not bound" and a failed remote call give -1, so callers cannot tell the two
            // apart.
            return currentPlayer != null ? currentPlayer.getTrackId() : -1;
        } catch (RemoteException e) {
            return -1;
        }
    }

    public static long getCurrentAlbumId() {
        try {
            return currentPlayer != null ? currentPlayer.getAlbumId() : -1;
        } catch (RemoteException e) {
            return -1;
        }
    }

    /** The album's cover, or, without an album, the song's own. */
    public static Uri getAlbumArtUri(long audioId, long albumId) {
        // A cover set for the song (the cover dialog) comes first.
        if (MyApplication.getContext() != null && ArtworkPaths.getCoverFile(MyApplication.getContext(), audioId).exists()) {
            return Uri.fromFile(ArtworkPaths.getCoverFile(MyApplication.getContext(), audioId));
        }
        // A negative albumId means no album, so the per-song art URI is used instead. Example:
        // audioId 42, albumId -1 gives .../audio/media/42/albumart, while albumId 7 gives
        // .../audio/albumart/7.
        if (albumId < 0) {
            return Uri.parse("content://media/external/audio/media/" + audioId + "/albumart");
        }
        return Uri.parse("content://media/external/audio/albumart/" + albumId);
    }

    /** The cover as a bitmap, or null. */
    public static Bitmap getArtwork(long audioId, long albumId) {
        Context context = MyApplication.getContext();
        // The stream is closed by try-with-resources. Any exception, including a null application
        // context or missing art, ends in null rather than propagating.
        try (InputStream in = context.getContentResolver().openInputStream(getAlbumArtUri(audioId, albumId))) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** Seconds as m:ss, or h:mm:ss from an hour. */
    public static String formatTime(Context context, long secs) {
        // Example: 125 gives "2:05", and 3725 gives "1:02:05". Locale.US keeps the digits ASCII
        // whatever the device language.
        if (secs < 3600) {
            return String.format(Locale.US, "%d:%02d", secs / 60, secs % 60);
        }
        return String.format(Locale.US, "%d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60);
    }

    /** The song with this id, or null. */
    public static Song queryTrack(Context context, long id) {
        // Queries a one-element id array and takes the first row; no match or a null result gives
        // null.
        List<Song> songs = MusicQuery.querySongsByIdsRaw(context, new long[]{id});
        return songs == null || songs.isEmpty() ? null : songs.get(0);
    }

    /** The name of the folder holding the file. */
    public static String getFolderName(String path) {
        // A null path, or a bare file name with no parent, gives an empty string. Example:
        // "/sdcard/Music/a.mp3" gives "Music".
        if (path == null) {
            return "";
        }
        File parent = new File(path).getParentFile();
        return parent == null ? "" : parent.getName();
    }

    public static void addToPlaylist(Context context, long[] ids, long playlistId) {
        MusicQuery.insertSongsIntoPlaylist(context, ids, playlistId);
    }

    /** Fills an "add to playlist" submenu: new playlist (item 4), then each playlist (item 3, extra "playlist"). */
    public static void makePlaylistMenu(Context context, SubMenu sub) {
        sub.clear();
        // All items share group 1. The menu handler tells them apart by item id: 4 means create a
        // new playlist, and 3 means add to the playlist whose id is in the intent's "playlist"
        // extra.
        sub.add(1, 4, 0, R.string.new_playlist);
        for (Genre playlist : MusicQuery.queryPlaylists(context)) {
            sub.add(1, 3, 0, playlist.getName()).setIntent(new Intent().putExtra("playlist", playlist.getId()));
        }
    }

    public static int getDefaultCover() {
        return R.drawable.default_cover;
    }

    public static CoverSource getCoverSource(Context context, int defaultCover) {
        return new CoverSource(defaultCover);
    }

    // ---- the floating player's helpers

    /** The favourites playlist's id; also kept on the app for the floating player's toggle. */
    public static long getFavoritePlaylistId(Context context) {
        // Also caches the id on the application instance for the floating player, which is skipped
        // when there is no instance yet.
        long id = MusicQuery.getFavoritePlaylistId(context);
        if (MyApplication.getInstance() != null) {
            MyApplication.getInstance().favoritePlaylistId = id;
        }
        return id;
    }

    public static int getIntPref(Context context, String key, int defaultValue) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public static android.database.Cursor queryCursor(Context context, Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return context.getContentResolver().query(uri, projection, selection, args, sortOrder);
    }

    /** The position of the track with this id in the list, or -1. */
    public static int indexOfId(List<? extends Song> list, long id) {
        // Null entries are skipped and the first matching id wins; a null list or no match gives
        // -1.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null && list.get(i).getId() == id) return i;
            }
        }
        return -1;
    }
}
