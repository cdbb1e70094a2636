/*
 * Opens the scan filter screen by calling the start function of ScanFilterMusicActivity's
 * companion with the given activity.
 */
package app.query;

import android.app.Activity;

import com.fenvaro.music.base.ui.activity.ScanFilterMusicActivity;

/** The settings' entry to the scan filter ("track_filter"). */
public class MusicQuery {
    public static void openTrackFilter(Activity activity) {
        ScanFilterMusicActivity.Companion.start(activity);
    }
}
