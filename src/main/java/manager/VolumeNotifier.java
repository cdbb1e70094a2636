/*
 * Broadcasts the volume percent inside the app only, and skips a repeat of the last value sent
 * unless force is set.
 */
package manager;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the app's screens the music volume (percent of the maximum), with the broadcast ACTION
 * (int extra "volume"): when it changed, or always when forced.
 */
public class VolumeNotifier {
    public static final String ACTION = "com.ralvoza.equalizerplayer.VOLUME_UPDATE";
    /**
     * Shared by all callers; starting at -1 makes the first real percent always differ.
     */
    private static int lastPercent = -1;

    public static void notifyVolume(Context context, int percent, boolean force) {
        if (!force && percent == lastPercent) return;
        lastPercent = percent;
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()).putExtra("volume", percent));
    }
}
