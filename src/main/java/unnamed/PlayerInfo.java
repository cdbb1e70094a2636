/*
 * Adapter that the home-screen widgets read from and act through, backed by the running playback
 * service. Song getters ask the service for its current song on every call. With no current song,
 * text getters return null and id getters return 0. Play mode is translated into PlayModeEnum
 * codes. A row tap is mapped back onto the live PlaybackManager queue, checking the audio id so
 * that a stale position cannot start the wrong song.
 */
package unnamed;

import android.content.Context;

import com.fenvaro.musicplayer5.service.MusicService;
import com.fenvaro.musicwidgetlib.utils.PlayModeEnum;

import java.util.List;

import app.library.PlaybackControls;
import app.session.PlaybackManager;
import artwork.ArtworkPaths;
import model.Song;
import queue.PlayQueue;

/** What the home-screen widgets show and do, read from the running playback service. */
public class PlayerInfo {
    /** Sent by a tap on a row of the 4x4 list widget (extras LIST_POSITION, CLICK_AUDIOID). */
    public static final String LIST_CLICK_ACTION = "com.ralvoza.equalizerplayer.WIDGET_LIST_CLICK";

    /**
     * The service doubles as the widgets' Context.
     */
    private final MusicService service;

    public PlayerInfo(MusicService service) {
        this.service = service;
    }

    public Context getContext() {
        return service;
    }

    public String getPackageName() {
        return service.getPackageName();
    }

    private Song song() {
        return service.getCurrentSong();
    }

    public String getTitle() {
        return song() != null ? song().getTitle() : null;
    }

    public String getArtist() {
        return song() != null ? song().getArtist() : null;
    }

    public String getAlbum() {
        return song() != null ? song().getAlbum() : null;
    }

    public long getAlbumId() {
        return song() != null ? song().getAlbumId() : 0;
    }

    public long getAudioId() {
        return song() != null ? song().getId() : 0;
    }

    public boolean isPlaying() {
        return service.isPlaying();
    }

    public long getProgress() {
        return service.getPosition();
    }

    public long getDuration() {
        return service.getDuration();
    }

    public boolean isFavorite(long audioId) {
        return PlaybackControls.isFavorite(service, audioId);
    }

    /** The service's play mode (PlayQueue.MODE_*) as the PlayModeEnum code of its icon. */
    public int getPlayMode() {
        // Any mode not listed, such as no repeat, falls through to no repeat and no shuffle.
        switch (service.getPlayMode()) {
            case PlayQueue.MODE_LIST_CYCLE:
                return PlayModeEnum.ReapeatAndNoShuffle.getCode();
            case PlayQueue.MODE_SINGLE_CYCLE:
                return PlayModeEnum.ReapeatOneAndNoShuffle.getCode();
            case PlayQueue.MODE_RANDOM:
                return PlayModeEnum.ReapeatAllAndShuffle.getCode();
            default:
                return PlayModeEnum.NoReapeatAndNoShuffle.getCode();
        }
    }

    /** The song's cover: its own cover file, else its album's art in the media database. */
    public String getAlbumArtUri(long audioId, long albumId) {
        // ArtworkPaths takes albumId before audioId, the reverse of this method's order.
        return ArtworkPaths.getArtworkPath(service, albumId, audioId);
    }

    /** The service's broadcasts after which the widgets redraw. */
    public boolean handlesAction(String action) {
        // A redraw is needed for either the track-info broadcast or the play-state broadcast.
        return service.getMusicInfoAction().equals(action) || service.getPlayStateAction().equals(action);
    }

    public String getListClickAction() {
        return LIST_CLICK_ACTION;
    }

    /** Plays the queue's song at position; when the queue moved, the song with that id. */
    public void playAt(int position, long audioId) {
        List<Song> queue = PlaybackManager.getQueue();
        // Example: the widget sends position 2 with id 9, but queue[2] is now id 4. The loop scans
        // the whole queue and the last index holding id 9 wins, since it never breaks.
        if (position >= queue.size() || queue.get(position).getId() != audioId) {
            position = -1;
            for (int i = 0; i < queue.size(); i++) if (queue.get(i).getId() == audioId) position = i;
        }
        // When the id is gone from the queue, position stays -1 and nothing plays.
        if (position >= 0) PlaybackManager.playAt(position);
    }
}
