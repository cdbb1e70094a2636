/*
 * A single process-wide holder for playback speed and pitch, both defaulting to 1.0. The fields
 * keep those defaults until loadSettings reads the saved preferences. Each setter updates the
 * in-memory field and then writes it under the same key that loadSettings reads.
 */
package playback;

import android.content.Context;

import helpers.PreferenceHelper;

/**
 * Audio's pitch and speed settings
 */
public class PlaybackSettings {
    public float speed = 1.0f;
    public float pitch = 1.0f;
    private static volatile PlaybackSettings instance;

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock ensure
     * that only one instance is created, even when threads race.
     */
    public static PlaybackSettings getInstance() {
        if (instance == null) {
            synchronized (PlaybackSettings.class) {
                if (instance == null) instance = new PlaybackSettings();
            }
        }
        return instance;
    }

    public void loadSettings(Context context) {
        // The value read back is cast to float, so it must be stored as a float, as setSpeed does.
        speed = (float) PreferenceHelper.getPreference(context, "KEY_SPEED_VALUE", 1.0f);
        pitch = (float) PreferenceHelper.getPreference(context, "KEY_PITCH_VALUE", 1.0f);
    }

    public void setPitch(Context context, float pitch) {
        this.pitch = pitch;
        PreferenceHelper.putPreference(context, "KEY_PITCH_VALUE", pitch);
    }

    public void setSpeed(Context context, float speed) {
        this.speed = speed;
        PreferenceHelper.putPreference(context, "KEY_SPEED_VALUE", speed);
    }
}
