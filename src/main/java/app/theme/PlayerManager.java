/*
 * One shared holder that screens reach through getInstance: it keeps the queue given to setQueue,
 * reads the current song from it, and wraps the running playback service for the widgets. The
 * queue stays null until setQueue is called, and getCurrentSong returns null until then.
 */
package app.theme;

import com.fenvaro.musicplayer5.service.MusicService;

import model.Song;
import queue.PlayQueue;
import unnamed.PlayerInfo;

/** Holds the play queue that the service plays, for every screen to read. */
public class PlayerManager {
    /**
     * Built when the class loads, so getInstance never returns null.
     */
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

    /** What the home-screen widgets read; null while the playback service is not running. */
    public PlayerInfo getPlayerInfo() {
        MusicService service = MusicService.getInstance();
        // A new PlayerInfo on each call, built around whichever service instance is live at that
        // moment.
        return service != null ? new PlayerInfo(service) : null;
    }

    /** The service the widgets' buttons are sent to. */
    public Class<?> getServiceClass() {
        return MusicService.class;
    }
}
