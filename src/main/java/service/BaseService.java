/*
 * Loads three settings stores when created, then holds the wanted effect values in fields: on/off,
 * band levels, strengths, reverb preset and loudness. It pushes them onto android.media.audiofx
 * objects bound to the subclass's audio session. applyAudioEffects is the only place those objects
 * are made, and it rebuilds them whenever getSessionId reports a new non-zero id. So setters may
 * run before any player exists, and their values take effect on the next apply. onDestroy frees
 * the objects.
 */
package service;

import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;

import androidx.annotation.NonNull;
import androidx.media.MediaBrowserServiceCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import eq.EqualizerPrefs;
import unnamed.EqState;
import util.AppSettings;

/**
 * Base of the playback service: a media browser service (it holds the media session token) that
 * loads the stored settings at start and runs the sound effects (android.media.audiofx equalizer,
 * bass boost, virtualizer, reverb, loudness boost) on the player's audio session.
 */
public abstract class BaseService extends MediaBrowserServiceCompat {
    /** Extra loudness, 0..100; only kept at full system volume. */
    protected int volumeBoost;

    private boolean eqEnabled;
    private int[] bandLevels;
    private int bassStrength, virtualStrength, reverbIndex;
    private int effectSession;
    private Equalizer equalizer;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;
    private PresetReverb reverb;
    private LoudnessEnhancer loudness;

    /** The player's audio session; 0 without a player. */
    public abstract int getSessionId();

    /** Tells other apps what plays. */
    public abstract void notifyPlaybackInfo();

    /** Applies equalizer preset number index to the player. */
    public abstract void applyPreset(int index);

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs on every service creation; the two PlaybackSettings classes are distinct and told
        // apart by their packages.
        AppSettings.getInstance().loadSettings(this);
        app.settings.PlaybackSettings.getInstance().loadSettings(this);
        playback.PlaybackSettings.getInstance().loadSettings(this);
    }

    /** No media browsing: controllers connect for the session only. */
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, Bundle rootHints) {
        // A null root refuses browse connections; controllers reach the player through the session
        // instead.
        return null;
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Answers every request with an empty list, so no request is left waiting.
        result.sendResult(new ArrayList<>());
    }

    /** restore: take the stored equalizer (on/off, levels); reset: start from flat levels. */
    protected void initEqualizer(boolean restore, boolean reset) {
        if (restore) {
            eqEnabled = EqualizerPrefs.isEnabled(this);
            EqState.setEnabled(eqEnabled);
            bandLevels = EqualizerPrefs.loadBandLevels(this);
        }
        // Checked after restore, so restore plus reset keeps the stored on/off state but drops the
        // stored levels; null levels leave the equalizer's bands as they are in applyAudioEffects.
        if (reset) bandLevels = null;
    }

    /** restore: take the stored bass boost, virtualizer, reverb and volume boost. */
    protected void initAudioEffects(boolean restore) {
        if (restore) {
            // Kept as int here; they are cast to short when put on the effects.
            bassStrength = (int) EqualizerPrefs.getBassStrength(this);
            virtualStrength = (int) EqualizerPrefs.getVirtualStrength(this);
            reverbIndex = EqualizerPrefs.getReverbIndex(this);
            volumeBoost = EqualizerPrefs.getVolumeBoost(this);
        }
    }

    /** Puts the effects on the player's current audio session with the values held. */
    protected void applyAudioEffects() {
        int session = getSessionId();
        // With no player the held values just wait for the next call.
        if (session == 0) return;
        // Each effect object is tied to the session it was made on, so a new session needs new
        // objects; the old ones are released first.
        if (session != effectSession) {
            releaseAudioEffects();
            effectSession = session;
            try {
                // If one constructor throws, the effects made before it are kept and the later
                // ones stay null, which the null checks below then skip.
                equalizer = new Equalizer(0, session);
                bassBoost = new BassBoost(0, session);
                virtualizer = new Virtualizer(0, session);
                reverb = new PresetReverb(0, session);
                loudness = new LoudnessEnhancer(session);
            } catch (RuntimeException e) {
                // Devices without an effect engine: playback goes on without effects.
                e.printStackTrace();
            }
        }
        try {
            if (equalizer != null) {
                equalizer.setEnabled(eqEnabled);
                // Sets only the bands both sides have: 8 held levels on a 5-band equalizer set
                // bands 0..4, while 3 held levels set bands 0..2 and leave bands 3..4 alone.
                for (short i = 0; bandLevels != null && i < bandLevels.length && i < equalizer.getNumberOfBands(); i++) {
                    equalizer.setBandLevel(i, (short) bandLevels[i]);
                }
            }
            if (bassBoost != null) {
                // Each extra effect is on only with the equalizer switch on and a non-zero value,
                // but its value is written either way so it is ready when switched on.
                bassBoost.setEnabled(eqEnabled && bassStrength > 0);
                bassBoost.setStrength((short) bassStrength);
            }
            if (virtualizer != null) {
                virtualizer.setEnabled(eqEnabled && virtualStrength > 0);
                virtualizer.setStrength((short) virtualStrength);
            }
            if (reverb != null) {
                reverb.setEnabled(eqEnabled && reverbIndex > 0);
                reverb.setPreset((short) reverbIndex);
            }
            // Puts the held boost on the LoudnessEnhancer, which may have just been rebuilt.
            setVolumeBoost(volumeBoost);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Sets the extra loudness (0..100, up to 10 dB). */
    protected void setVolumeBoost(int boost) {
        volumeBoost = boost;
        if (loudness != null) {
            try {
                // The target gain is in millibels: boost 100 gives 1000 mB, which is 10 dB, and
                // boost 0 turns the enhancer off.
                loudness.setTargetGain(boost * 10);
                loudness.setEnabled(boost > 0);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /** Uses the equalizer's preset number index on the player and stores the levels it gives. */
    protected void setPreset(MediaPlayer mediaPlayer, int index) {
        if (mediaPlayer == null) return;
        // Applies first so the equalizer exists on the current session before the preset index is
        // range-checked.
        applyAudioEffects();
        if (equalizer == null || index < 0 || index >= equalizer.getNumberOfPresets()) return;
        try {
            equalizer.usePreset((short) index);
            int[] levels = new int[equalizer.getNumberOfBands()];
            // Reads back the levels the preset set, so the held and stored levels match it and
            // later single-band changes start from them.
            for (short i = 0; i < levels.length; i++) levels[i] = equalizer.getBandLevel(i);
            bandLevels = levels;
            EqualizerPrefs.setPresetIndex(this, index);
            EqualizerPrefs.saveBandLevels(this, levels);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void releaseAudioEffects() {
        if (equalizer != null) equalizer.release();
        if (bassBoost != null) bassBoost.release();
        if (virtualizer != null) virtualizer.release();
        if (reverb != null) reverb.release();
        if (loudness != null) loudness.release();
        equalizer = null;
        bassBoost = null;
        virtualizer = null;
        reverb = null;
        loudness = null;
        // Back to 0 so the next apply with any non-zero session rebuilds the effects.
        effectSession = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseAudioEffects();
    }

    // The equalizer screens' controls (com.fenvaro.musicaudioeffect): each takes the value and
    // puts it on the player's effects; levels are millibels.

    public void setEnabled(boolean enabled) {
        eqEnabled = enabled;
        // Stored at once, so the switch outlasts a restart; the other setters below change only
        // the held values.
        EqualizerPrefs.setEnabled(this, enabled);
        applyAudioEffects();
    }

    public void setBandLevel(short band, short level) {
        // With no held levels it starts from the stored ones. The copy grows to fit the band: band
        // 6 on 5 levels gives 7 entries, and the padded one is zero.
        int[] levels = bandLevels != null ? bandLevels : EqualizerPrefs.loadBandLevels(this);
        bandLevels = Arrays.copyOf(levels, Math.max(levels.length, band + 1));
        bandLevels[band] = level;
        applyAudioEffects();
    }

    public void setBandLevels(int[] levels) {
        saveBandLevels(levels);
        applyAudioEffects();
    }

    /** Keeps the levels as the ones to put on the next audio session. */
    public void saveBandLevels(int[] levels) {
        // Cloned so that later changes to the caller's array don't change the held levels.
        bandLevels = levels.clone();
    }

    public void setBassStrength(int strength) {
        bassStrength = strength;
        applyAudioEffects();
    }

    public void setVirtualStrength(int strength) {
        virtualStrength = strength;
        applyAudioEffects();
    }

    /** room: a PresetReverb preset (0 none, 1 small room ... 6 plate). */
    public void setReverb(int room) {
        // Index 0 also turns the reverb off in applyAudioEffects.
        reverbIndex = room;
        applyAudioEffects();
    }
}
