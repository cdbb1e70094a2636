/*
 * Exposes the current song's title and artist and the next and play/pause actions. It also names
 * the broadcast actions a listener registers for, so it knows when to read them again.
 */
package control;

/** The current song and the play controls, for controls outside the service. */
public interface ControlProvider {
    String getTitle();

    String getArtist();

    void next();

    void togglePlay();

    boolean isPlaybackRunning();

    /** The broadcast sent when the song changes. */
    String getMusicInfoAction();

    /** The broadcast sent when playing starts or stops. */
    String getPlayStateAction();
}
