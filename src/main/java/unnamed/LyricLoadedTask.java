/*
 * Carries a finished LyricLoader's song id, title and name to loadLyrics on the UI thread.
 */
package unnamed;

import com.ralvoza.equalizerplayer.MainActivity;

/** Runs on the UI thread once a LyricLoader has searched: shows the found lines, or "not found". */
public class LyricLoadedTask implements Runnable {
    private final MainActivity.LyricLoader loader;

    public LyricLoadedTask(MainActivity.LyricLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // Uses the static instance rather than a captured activity, and skips the call when that
        // is null or finishing.
        MainActivity activity = MainActivity.instance;
        if (activity != null && !activity.isFinishing()) {
            activity.loadLyrics(loader.song.trackId, loader.title, loader.name, false);
        }
    }
}
