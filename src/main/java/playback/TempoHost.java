/*
 * Callback for the screen that hosts the tempo panel; it is told each speed and pitch as it is
 * picked.
 */
package playback;

/**
 * The screen that hosts the tempo panel: told live of each speed or pitch the user picks.
 */
public interface TempoHost {
    void onSpeedChanged(float speed);

    void onPitchChanged(float pitch);
}
