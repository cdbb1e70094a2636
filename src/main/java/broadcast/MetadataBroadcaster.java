/*
 * Builds one intent per action with the same four extras and sends it either to every receiver or
 * only to one package. Receivers read the keys track, artist, audioSessionId and playing.
 */
package broadcast;

import android.content.Context;
import android.content.Intent;

/**
 * Tells other apps (scrobblers, lyric and visualizer apps) what plays, with the common music-player
 * broadcasts: com.android.music.metachanged and playstatechanged.
 */
public class MetadataBroadcaster {
    public static final String META_CHANGED = "com.android.music.metachanged";
    public static final String PLAYSTATE_CHANGED = "com.android.music.playstatechanged";

    public static void send(Context context, String title, String artist, int sessionId, boolean playing) {
        // Both actions carry the same extras, so a receiver listening to only one of them still
        // gets the full state.
        context.sendBroadcast(intent(META_CHANGED, title, artist, sessionId, playing));
        context.sendBroadcast(intent(PLAYSTATE_CHANGED, title, artist, sessionId, playing));
    }

    public static void sendToPackage(Context context, String packageName, String title, String artist, int sessionId, boolean playing) {
        // setPackage limits delivery to that package's receivers.
        context.sendBroadcast(intent(META_CHANGED, title, artist, sessionId, playing).setPackage(packageName));
        context.sendBroadcast(intent(PLAYSTATE_CHANGED, title, artist, sessionId, playing).setPackage(packageName));
    }

    private static Intent intent(String action, String title, String artist, int sessionId, boolean playing) {
        return new Intent(action).putExtra("track", title).putExtra("artist", artist)
                .putExtra("audioSessionId", sessionId).putExtra("playing", playing);
    }
}
