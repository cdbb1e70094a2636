/*
 * Lists the playback actions that a decoded media-button press can trigger.
 */
package app.session;

/** What a decoded media-button press asks the player to do. */
public interface PlaybackCallback {
    void togglePlayPause();

    void nextTrack();

    void previousTrack();

    void fastForward();

    void rewind();

    void playPauseNow();
}
