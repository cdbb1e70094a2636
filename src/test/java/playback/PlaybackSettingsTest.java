/*
 * Checks that playback speed and pitch are stored by their setters and read back by loadSettings
 * on a fresh instance, and that every PlayModeEnum value has its own code and drawable, with
 * NoReapeatAndNoShuffle first.
 */
package playback;

import static org.junit.Assert.*;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import com.fenvaro.musicwidgetlib.utils.PlayModeEnum;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaybackSettingsTest {

    @Test
    public void speedAndPitchSurviveAReload() {
        Context context = RuntimeEnvironment.getApplication();
        PlaybackSettings settings = new PlaybackSettings();
        settings.loadSettings(context);
        // Fresh preferences give 1.0 for both; a delta of 0 makes each compare exact.
        assertEquals(1.0f, settings.speed, 0f);
        assertEquals(1.0f, settings.pitch, 0f);
        settings.setSpeed(context, 1.5f);
        settings.setPitch(context, 0.8f);
        // A new instance has none of the first one's fields, so these values must come from
        // storage.
        PlaybackSettings reloaded = new PlaybackSettings();
        reloaded.loadSettings(context);
        assertEquals(1.5f, reloaded.speed, 0f);
        assertEquals(0.8f, reloaded.pitch, 0f);
    }

    @Test
    public void playModesHaveDistinctCodesAndIcons() {
        java.util.Set<Integer> codes = new java.util.HashSet<>();
        java.util.Set<Integer> icons = new java.util.HashSet<>();
        for (PlayModeEnum mode : PlayModeEnum.values()) {
            codes.add(mode.getCode());
            icons.add(mode.getRes());
            assertNotNull(RuntimeEnvironment.getApplication().getDrawable(mode.getRes()));
        }
        // Sets drop duplicates, so equal sizes mean no two modes share a code or an icon.
        assertEquals(PlayModeEnum.values().length, codes.size());
        assertEquals(PlayModeEnum.values().length, icons.size());
        assertEquals(PlayModeEnum.NoReapeatAndNoShuffle, PlayModeEnum.values()[0]);
    }
}
