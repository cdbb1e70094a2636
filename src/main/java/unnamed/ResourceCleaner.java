/*
 * Clears two static references, the current player and MainActivity.instance, so the destroyed
 * screen is no longer reachable through them.
 */
package unnamed;

import com.ralvoza.equalizerplayer.MainActivity;

/** Drops what the older main screen leaves behind when it is destroyed. */
public class ResourceCleaner {
    public static void release() {
        MusicUtils.currentPlayer = null;
        MainActivity.instance = null;
    }
}
