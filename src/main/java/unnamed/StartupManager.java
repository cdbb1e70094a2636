/*
 * One shared instance owns one Component whose start creates the lyric folder. The started flag,
 * read and set under synchronized, turns repeated and concurrent calls into no-ops.
 */
package unnamed;

/** Runs the one-time start-up work once per process (the lyric folder). */
public class StartupManager {
    private static final StartupManager INSTANCE = new StartupManager();
    private final Component component = new Component();

    public static StartupManager getInstance() {
        return INSTANCE;
    }

    public Component getComponent() {
        return component;
    }

    public static class Component {
        private boolean started;

        public synchronized void start() {
            if (started) {
                return;
            }
            // The flag is set before mkdirs, so a failed mkdirs is not retried in this process.
            // The result of mkdirs is ignored, and a folder that already exists is fine.
            started = true;
            new java.io.File(com.ralvoza.equalizerplayer.MainActivity.lrcDir).mkdirs();
        }
    }
}
