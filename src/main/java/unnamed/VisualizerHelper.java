/*
 * update shows the visualizer and links it to the service's audio session, or releases and hides
 * it, depending on the caller's flag, a preference and whether the service exists. launch opens
 * the full-screen visualizer in a given mode.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.fenvaro.musicplayer5.service.MusicService;
import com.fenvaro.visualizerlib.ui.VisualizerDarkBgActivity;
import com.ralvoza.equalizerplayer.visualizer.VisualizerView;

/** Links the panel's visualizer to the playing session (unless switched off), and opens the full-screen one. */
public class VisualizerHelper {

    public static void update(VisualizerView view, Activity activity, boolean show, SharedPreferences prefs) {
        if (view == null) {
            return;
        }
        // Missing prefs, or a missing key, count as enabled.
        boolean disabled = prefs != null && !prefs.getBoolean("visualizer_enabled", true);
        MusicService service = MusicService.getInstance();
        // All three conditions must hold; if the service is not running yet, the view is released
        // and hidden.
        if (show && !disabled && service != null) {
            view.setVisibility(View.VISIBLE);
            // Links to the session id the service reports now, so update must run again if the
            // session changes.
            view.link(service.getAudioSessionId());
        } else {
            // Releases the view before hiding it, so capture stops along with the display.
            view.release();
            view.setVisibility(View.GONE);
        }
    }

    public static void launch(Activity activity, int mode, boolean forResult) {
        Intent intent = new Intent(activity, VisualizerDarkBgActivity.class).putExtra("mode", mode);
        if (forResult) {
            // Request code 126 lets onActivityResult recognise this return.
            activity.startActivityForResult(intent, 126);
        } else {
            activity.startActivity(intent);
        }
    }
}
