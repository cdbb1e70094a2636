/*
 * Reports a tag write's result with a toast and, on success, a broadcast so listening screens can
 * refresh the names. Only the activity is kept from the constructor's arguments.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.ralvoza.equalizerplayer.MainActivity;
import com.ralvoza.equalizerplayer.R;

/** After a tag write: a toast, and on success the screens show the new names. */
public class SongTagSaveCallback {
    private final MainActivity activity;

    public SongTagSaveCallback(MainActivity activity, String title, String artist, long id, String album, SongInfo info) {
        this.activity = activity;
    }

    public void onSaved(boolean ok) {
        // Goes through ToastUtils, so any toast already showing is cancelled first.
        ToastUtils.show(Toast.makeText(activity, ok ? R.string.tag_saved : R.string.tag_save_failed, Toast.LENGTH_SHORT));
        if (ok) {
            activity.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.UPDATE_MUSIC_INFO"));
        }
    }
}
