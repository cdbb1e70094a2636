/*
 * Singleton that hands the older main screen its equalizer pieces, plus the saved band levels read
 * from EqualizerPrefs. Each getter returns a fresh object on every call, so nothing is shared
 * between callers except the callbacks field. The screen registers itself through setCallbacks so
 * AudioController can push level changes back to it. Levels are five-band arrays, and without an
 * application context they default to flat zeros.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.fenvaro.musicplayer5.service.MusicService;
import com.ralvoza.equalizerplayer.MyApplication;

import eq.EqualizerPrefs;

/** The older main screen's equalizer wiring: preset store, band controller, current levels, on/off. */
public class AppConfigManager {
    private static final AppConfigManager INSTANCE = new AppConfigManager();
    /**
     * Set by the screen; until then, reset() only updates the stored prefs.
     */
    private ActivityCallbacks callbacks;

    public static AppConfigManager getInstance() {
        return INSTANCE;
    }

    public void setCallbacks(ActivityCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public PresetFactory getPresetFactory() {
        // A new object on every call; callers that need the same instance must keep it themselves.
        return new PresetFactory();
    }

    public EqController getEqController() {
        return new EqController();
    }

    public AudioController getAudioController() {
        return new AudioController();
    }

    /** The saved band levels. */
    public EqualizerEntity getCurrentEq() {
        Context c = MyApplication.getContext();
        // A null context gives new int[5], five zero levels, without touching the prefs.
        return new EqualizerEntity(null, c == null ? new int[5] : EqualizerPrefs.loadBandLevels(c));
    }

    public Config getConfig() {
        return new Config();
    }

    public static class PresetFactory {
        public PlaylistAdapter create(Context context) {
            PlaylistAdapter store = new PlaylistAdapter();
            // initDefaults fills the store before it is handed out.
            store.initDefaults(context);
            return store;
        }
    }

    public class EqController {
        /** Hands the inflated band layout to the screen to bind its bars, then shows the saved levels. */
        public void bind(ActivityCallbacks screen, View view) {
            screen.bindBandViews(view.getContext(), view);
            // Binding comes before the level update, so the saved levels land on the views just
            // bound.
            screen.updateBandsFromEq(getCurrentEq().getBandLevels());
        }
    }

    public class AudioController {
        /** Back to flat bands. */
        public void reset() {
            Context c = MyApplication.getContext();
            if (c != null) {
                // Flat means five zero levels; the prefs are saved before the screen is told, so
                // both hold the same state.
                EqualizerPrefs.saveBandLevels(c, new int[5]);
            }
            if (callbacks != null) {
                // Inner, non-static class, so it reads the manager's current callbacks at the
                // moment reset() runs.
                callbacks.updateBandsFromEq(new int[5]);
            }
        }
    }

    public static class Config {
        public void setEqEnabled(boolean enabled) {
            Context c = MyApplication.getContext();
            if (c != null) {
                // Stored even when no service instance exists.
                EqualizerPrefs.setEnabled(c, enabled);
            }
            // The playing service's effects follow the switch at once.
            if (MusicService.getInstance() != null) {
                MusicService.getInstance().setEnabled(enabled);
            }
        }
    }
}
