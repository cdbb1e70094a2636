package app.theme;

import model.Song;
import queue.PlayQueue;

/** Holds the play queue that the service plays, for every screen to read. */
public class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();

    private PlayQueue queue;

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public PlayQueue getQueue() {
        return queue;
    }

    public void setQueue(PlayQueue queue) {
        this.queue = queue;
    }

    public Song getCurrentSong() {
        return queue != null ? queue.getCurrentSong() : null;
    }
}
