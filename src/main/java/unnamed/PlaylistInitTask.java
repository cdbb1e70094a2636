/*
 * Runs the Android 10 playlist setup on the given activity, then stores false under
 * "isFirstForAndroid10" so the preference records that this run has happened.
 */
package unnamed;

import com.ralvoza.equalizerplayer.MainActivity;

/** Worker that copies the system playlists into the app's database (first run on Android 10+). */
public class PlaylistInitTask implements Runnable {
    private final MainActivity activity;

    public PlaylistInitTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.callInitPlaylistForAndroid10(activity);
        // The flag is written only after the setup call returns, so if that call throws, the flag
        // stays unset.
        PrefsUtil.put(activity, "isFirstForAndroid10", false);
    }
}
