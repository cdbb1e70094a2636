/*
 * Process-wide relay from screens and the media session to the current AudioPlayer. AudioPlayer
 * registers itself in its constructor and clears the slot on release, so every report is dropped
 * while no player exists. The player constructed last is the one reached.
 */
package playback;

import player.AudioPlayer;

/**
 * Hands what the screens and the media session set (seek, speed, pitch, balance, a start position) to the
 * service's player, when there is one.
 */
public class PlaybackReporter {
    private static final PlaybackReporter INSTANCE = new PlaybackReporter();

    private AudioPlayer player;

    public static PlaybackReporter getInstance() {
        return INSTANCE;
    }

    public void setPlayer(AudioPlayer player) {
        this.player = player;
    }

    /**
     * Position in ms, as MediaPlayer.seekTo takes it; the player ignores it until a source is
     * prepared.
     */
    public void reportSeek(int position) {
        if (player != null) player.seekTo(position);
    }

    public void setStartPosition(int position) {
        // The player only stores it, and it is used at its next prepared callback, not on the
        // audio already playing.
        if (player != null) player.setStartPosition(position);
    }

    public void reportSpeed(float speed) {
        if (player != null) player.setSpeed(speed);
    }

    public void reportPitch(float pitch) {
        if (player != null) player.setPitch(pitch);
    }

    /** The older main screen's balance bar: -1 left .. 1 right. */
    public void reportBalance(float balance) {
        if (player != null) player.setBalance(balance);
    }
}
