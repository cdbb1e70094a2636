/*
 * Builds the widgets' PendingIntents. FLAG_UPDATE_CURRENT makes a rebuilt intent replace the
 * extras of a matching one, and FLAG_IMMUTABLE stops the receiver from changing it.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fenvaro.musicplayer5.service.MusicService;
import com.fenvaro.musicplayer5.ui.activity.MainActivity;

/** The PendingIntents of the home-screen widgets: a button's action to the service, or the player. */
public class ThemeUtils {
    private static final int FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

    /** Starts the playback service with the action (click_widget_*), which it carries out. */
    public static PendingIntent getPendingIntent(Context context, String action) {
        Intent intent = new Intent(context, MusicService.class).setAction(action);
        // Using the action's hash as the request code gives each action its own PendingIntent;
        // with one shared code, the update flag would make all actions collapse into one. Actions
        // with equal hashes would still collide.
        return PendingIntent.getService(context, action.hashCode(), intent, FLAGS);
    }

    /** Opens the player screen. */
    public static PendingIntent getPendingIntent(Context context) {
        // NEW_TASK is needed because the start comes from a context outside any activity.
        Intent intent = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, 0, intent, FLAGS);
    }
}
