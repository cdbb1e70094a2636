/*
 * A lazily created shared instance that reads the four sort orders through one stored application
 * Context. Until init runs, the getters return the MediaStore default keys. Each setter calls init
 * with its own context first, so after any set the getters read storage. The song order goes
 * through MusicQuery's own store and read methods; the others go straight through PreferenceUtils
 * under MusicQuery's keys.
 */
package utils;

import android.content.Context;
import android.provider.MediaStore;

import query.MusicQuery;
import util.PreferenceUtils;

/**
 * Stored sort orders of the song, artist, album and folder lists. Each value is the key of the
 * SortDialog option last picked, kept under the keys MusicQuery sorts its queries by, so the lists,
 * their loaders and their letter indexes read the same values.
 */
public class SettingsManager {
    private static SettingsManager instance;
    private Context context;

    /**
     * synchronized, so two first callers cannot build two instances.
     */
    public static synchronized SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context, which outlives any activity passed in.
        this.context = context.getApplicationContext();
    }

    private String get(String key, String def) {
        // The cast expects a String under the key, which is what the setters below write.
        return context == null ? def : (String) PreferenceUtils.get(context, key, def);
    }

    public String getSongSortOrder() {
        return context == null ? MediaStore.Audio.Media.TITLE_KEY : MusicQuery.getSortOrderSetting(context);
    }

    public String getArtistSortOrder() {
        return get(MusicQuery.KEY_ARTIST_SORT, MediaStore.Audio.Artists.ARTIST_KEY);
    }

    public String getAlbumSortOrder() {
        return get(MusicQuery.KEY_ALBUM_SORT, MediaStore.Audio.Albums.ALBUM_KEY);
    }

    public String getFolderSortOrder() {
        return get(MusicQuery.KEY_FOLDER_SORT, MediaStore.Audio.Media.DATA);
    }

    public void setSongSortOrder(Context context, String order) {
        init(context);
        // Goes to MusicQuery.storeSortOrder rather than put, to match getSongSortOrder, which
        // reads through MusicQuery.
        MusicQuery.storeSortOrder(context, order);
    }

    public void setArtistSortOrder(Context context, String order) {
        init(context);
        PreferenceUtils.put(context, MusicQuery.KEY_ARTIST_SORT, order);
    }

    public void setAlbumSortOrder(Context context, String order) {
        init(context);
        PreferenceUtils.put(context, MusicQuery.KEY_ALBUM_SORT, order);
    }

    public void setFolderSortOrder(Context context, String order) {
        init(context);
        PreferenceUtils.put(context, MusicQuery.KEY_FOLDER_SORT, order);
    }
}
