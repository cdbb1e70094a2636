/*
 * Singleton that reads the equalizer on/off preference each time it is asked.
 */
package unnamed;

import com.ralvoza.equalizerplayer.MyApplication;

import eq.EqualizerPrefs;

/** Whether the equalizer is switched on (the shared equalizer preference). */
public class EqualizerState {
    private static final EqualizerState INSTANCE = new EqualizerState();

    public static EqualizerState getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        // False while the application context is not yet available, so this is safe to call early.
        return MyApplication.getContext() != null && EqualizerPrefs.isEnabled(MyApplication.getContext());
    }
}
