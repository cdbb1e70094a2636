/*
 * Robolectric tests of the secondary screens: the theme, settings, tempo panel, ad container and
 * pro page. Each test builds its activity directly, except the tempo test, which launches the home
 * screen through the Home fixture so that speed changes have a bar to appear on. Night mode is set
 * process-wide through AppCompatDelegate. tearDown therefore resets it to unspecified as well as
 * stopping the fixture, so later tests do not inherit a mode.
 */
package com.fenvaro.musicplayer5.ui.activity;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.fenvaro.musicbase.tempo.TempoFragment;
import com.fenvaro.musicbase.tempo.TempoSeekBar;
import com.fenvaro.musicbase.view.AdLayout;
import com.ralvoza.equalizerplayer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.playlist.SettingsFragment;
import app.theme.ThemeUtils;
import playback.PlaybackSettings;
import testing.Home;
import testing.Media;
import testing.Screens;
import util.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class SideScreensTest {

    @After
    public void tearDown() {
        Home.stop();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    /** Job 2: day, night and auto are set, saved and shown; turning auto off pins the current look. */
    @Test
    public void themeScreenSetsAndSavesNightMode() {
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        Screens.click(theme.getWindow().getDecorView(), R.id.btn_night);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The preference stores the AppCompatDelegate constant itself, read back with 0 as the
        // default.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, PreferenceUtils.get(theme, "night_mode", 0));
        assertTrue(theme.findViewById(R.id.bg_night).isSelected());
        theme = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        Screens.click(theme.getWindow().getDecorView(), R.id.btn_auto);
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        assertTrue(((CheckBox) theme.findViewById(R.id.cb_auto)).isChecked());
        theme = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // The expected mode is taken from the current look before auto is turned off: if night is
        // active it is MODE_NIGHT_YES, otherwise MODE_NIGHT_NO.
        int pinned = ThemeUtils.isNightModeActive(theme) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
        Screens.click(theme.getWindow().getDecorView(), R.id.btn_auto);
        assertEquals(pinned, AppCompatDelegate.getDefaultNightMode());
        assertFalse(((CheckBox) theme.findViewById(R.id.cb_auto)).isChecked());
    }

    /** Job 4: the settings screen hosts the settings list; its back icon closes it. */
    @Test
    public void settingsScreenHostsSettingsAndGoesBack() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Screens.idle();
        // The lookup goes through the framework fragment manager, not the support one, so the
        // settings list is a platform fragment.
        assertTrue(setting.getFragmentManager().findFragmentById(R.id.setting_container) instanceof SettingsFragment);
        ((ViewGroup) setting.findViewById(R.id.toolbar)).getChildAt(0).performClick();
        // The toolbar's first child is treated as the back icon, and clicking it finishes the
        // activity.
        assertTrue(setting.isFinishing());
    }

    /** J21, job 16: dragging the speed bar tells the home screen live and saves the speed on release. */
    @Test
    public void tempoPanelChangesAndSavesSpeed() {
        Home.device("Alpha:Ann");
        MainActivity home = Home.launch(null).get();
        TempoFragment.newInstance().show(home.getSupportFragmentManager(), "tempo");
        Screens.idle();
        TempoFragment tempo = (TempoFragment) home.getSupportFragmentManager().findFragmentByTag("tempo");
        TextView speedText = tempo.requireView().findViewById(R.id.speed_text);
        assertTrue(speedText.getText().toString().endsWith("1.0X"));
        TempoSeekBar bar = tempo.requireView().findViewById(R.id.speed_seek_bar);
        // Gives the bar a known width of 330 px, so the drag from x=0 to x=330 spans its whole
        // range and lands on 2.0.
        bar.layout(0, 0, 330, 40);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 330, 5, 0));
        // The home bar shows a lower-case x, while the panel's own text ends in an upper-case X.
        assertEquals("2.0x", ((TextView) home.findViewById(R.id.tv_speed)).getText().toString());
        assertTrue(speedText.getText().toString().endsWith("2.0X"));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 330, 5, 0));
        // Resetting the speed in memory and then reloading it shows that the release saved 2.0,
        // rather than the value only being held in memory.
        PlaybackSettings.getInstance().speed = 1f;
        PlaybackSettings.getInstance().loadSettings(home);
        assertEquals(2f, PlaybackSettings.getInstance().speed, 0f);
        // The close button dismisses the dialog fragment, so once the looper is idled its tag is
        // no longer found.
        tempo.requireView().findViewById(R.id.close_button).performClick();
        Screens.idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("tempo"));
    }

    /** J23: the ad container loads nothing (no ads here) and stays empty. */
    @Test
    public void adLayoutStaysEmpty() {
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // The ad layout is built from an empty attribute set, outside any layout, so the child
        // count shows only what loadAd adds.
        AdLayout ad = new AdLayout(activity, Robolectric.buildAttributeSet().build());
        ad.loadAd();
        assertEquals(0, ad.getChildCount());
    }

    /** Job 23: the pro page's purchase answers "not purchased"; its close button leaves. */
    @Test
    public void payPageAnswersNotPurchased() {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        Screens.click(pay.getWindow().getDecorView(), R.id.tv_purchase);
        // The toast is compared with the pay_not_purchased string resource rather than with
        // literal text.
        assertEquals(pay.getString(R.string.pay_not_purchased), Screens.toast());
        Screens.click(pay.getWindow().getDecorView(), R.id.iv_close);
        assertTrue(pay.isFinishing());
    }
}
