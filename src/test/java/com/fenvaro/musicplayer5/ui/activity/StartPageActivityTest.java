package com.fenvaro.musicplayer5.ui.activity;

import static org.junit.Assert.*;

import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.theme.ThemeUtils;
import playback.PlaybackSettings;
import testing.Media;

@RunWith(RobolectricTestRunner.class)
public class StartPageActivityTest {

    @After
    public void tearDown() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    /** Job 1 and 3: the launcher applies the stored night mode and speed, opens the home screen and closes. */
    @Test
    public void launcherOpensHomeScreenWithStoredSettings() {
        ThemeUtils.setNightMode(Media.start(), AppCompatDelegate.MODE_NIGHT_YES);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        PlaybackSettings.getInstance().setSpeed(Media.start(), 1.5f);
        PlaybackSettings.getInstance().speed = 1f;

        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        assertNotNull(testing.Home.startedHome(start));
        assertTrue(start.isFinishing());
        assertEquals(1.5f, PlaybackSettings.getInstance().speed, 0f);
        Media.await(() -> AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES);
    }

    /** The launch action goes on to the home screen; an empty one does not. */
    @Test
    public void launchActionIsForwarded() {
        String search = "com.ralvoza.equalizerplayer.search_songs";
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class,
                new Intent(search)).setup().get();
        assertEquals(search, testing.Home.startedHome(start).getAction());
        start = Robolectric.buildActivity(StartPageActivity.class, new Intent("")).setup().get();
        assertNull(testing.Home.startedHome(start).getAction());
    }
}
