package utils;

import android.content.Context;
import android.provider.MediaStore;

import helpers.PreferenceHelper;

/**
 * Stored sort orders of the song, artist, album and folder lists. Each value is the key of the
 * SortDialog option last picked; the lists and their letter indexes read the same values.
 */
public class SettingsManager {
    private static SettingsManager instance;
    private Context context;

    public static synchronized SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    private String get(String key, String def) {
        if (context == null) return def;
        return (String) PreferenceHelper.getPreference(context, key, def);
    }

    private void set(Context context, String key, String value) {
        init(context);
        PreferenceHelper.putPreference(this.context, key, value);
    }

    public String getSongSortOrder() {
        return get("song_sort_order", MediaStore.Audio.Media.DATE_ADDED + " DESC");
    }

    public String getArtistSortOrder() {
        return get("artist_sort_order", MediaStore.Audio.Artists.ARTIST_KEY);
    }

    public String getAlbumSortOrder() {
        return get("album_sort_order", MediaStore.Audio.Albums.ALBUM_KEY);
    }

    public String getFolderSortOrder() {
        return get("folder_sort_order", MediaStore.Audio.Media.DATA);
    }

    public void setSongSortOrder(Context context, String order) {
        set(context, "song_sort_order", order);
    }

    public void setArtistSortOrder(Context context, String order) {
        set(context, "artist_sort_order", order);
    }

    public void setAlbumSortOrder(Context context, String order) {
        set(context, "album_sort_order", order);
    }

    public void setFolderSortOrder(Context context, String order) {
        set(context, "folder_sort_order", order);
    }
}
