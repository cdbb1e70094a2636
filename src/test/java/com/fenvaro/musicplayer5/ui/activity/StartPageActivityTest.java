/*
 * Drives the launcher entry activity under Robolectric and checks that it restores the stored
 * night mode and playback speed, hands its incoming action on to the home screen, and finishes
 * itself. The shortcut test reads the shortcut XML that the activity's manifest metadata points
 * to. It rebuilds each intent the way the launcher would, launches the class the intent names, and
 * follows the resulting home intent or service start through to its visible effect. Shared state
 * lives in static helpers (Home, Media, PlaybackSettings, AppCompatDelegate), so tearDown resets
 * the night mode and stops Home after every test.
 */
package com.fenvaro.musicplayer5.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

import com.fenvaro.musicplayer5.service.MusicService;
import com.fenvaro.musicplayer5.ui.view.SearchToolbar;
import com.fenvaro.musicwidgetlib.widget.WidgetActivity;
import com.ralvoza.equalizerplayer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

import app.session.PlaybackManager;
import app.theme.ThemeUtils;
import playback.PlaybackSettings;
import testing.Home;
import testing.Media;

@RunWith(RobolectricTestRunner.class)
public class StartPageActivityTest {

    @After
    public void tearDown() {
        // The default night mode is process-wide static state. Without this reset, a mode applied
        // in one test would carry into the activities built by the next.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        Home.stop();
    }

    /** Job 1 and 3: the launcher applies the stored night mode and speed, opens the home screen and closes. */
    @Test
    public void launcherOpensHomeScreenWithStoredSettings() {
        // Night mode and speed are first stored through the persisting setters, and then only the
        // in-memory values are overwritten. The assertions below can therefore pass only if the
        // launcher reads the stored values back.
        ThemeUtils.setNightMode(Media.start(), AppCompatDelegate.MODE_NIGHT_YES);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        PlaybackSettings.getInstance().setSpeed(Media.start(), 1.5f);
        PlaybackSettings.getInstance().speed = 1f;

        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        // Home.startedHome gives the intent this activity started toward the home screen, so a
        // non-null result means the hand-off happened.
        assertNotNull(testing.Home.startedHome(start));
        assertTrue(start.isFinishing());
        assertEquals(1.5f, PlaybackSettings.getInstance().speed, 0f);
        // The night mode is awaited rather than asserted, so it may be applied after setup
        // returns.
        Media.await(() -> AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES);
    }

    /** The launch action goes on to the home screen; an empty one does not. */
    @Test
    public void launchActionIsForwarded() {
        String search = "com.ralvoza.equalizerplayer.search_songs";
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class,
                new Intent(search)).setup().get();
        assertEquals(search, testing.Home.startedHome(start).getAction());
        // An empty action string is treated as no action: the forwarded intent carries null, not
        // an empty string.
        start = Robolectric.buildActivity(StartPageActivity.class, new Intent("")).setup().get();
        assertNull(testing.Home.startedHome(start).getAction());
    }

    /** The launcher's four shortcuts, declared on this activity: each intent, sent as the launcher sends it, does its job. */
    @Test
    public void launcherShortcutsDoTheirJobs() throws Exception {
        Home.device("Alpha:Ann", "Beta:Bob");
        Application app = RuntimeEnvironment.getApplication();
        // The shortcut resource id comes from the activity's android.app.shortcuts meta-data, so
        // the test follows whatever the manifest declares instead of a fixed resource.
        Bundle meta = app.getPackageManager().getActivityInfo(new ComponentName(app, StartPageActivity.class),
                PackageManager.GET_META_DATA).metaData;
        XmlResourceParser xml = app.getResources().getXml(meta.getInt("android.app.shortcuts"));
        List<Intent> shortcuts = new ArrayList<>();
        // Attributes are looked up by the android namespace URI, so the prefix written in the XML
        // does not matter.
        String ns = "http://schemas.android.com/apk/res/android";
        // Walks the parser event by event. Each intent start tag becomes an explicit Intent with
        // its action and target class, plus the new-task and clear-task flags a launcher start
        // carries.
        for (int e; (e = xml.next()) != XmlPullParser.END_DOCUMENT; ) {
            if (e == XmlPullParser.START_TAG && "intent".equals(xml.getName())) {
                shortcuts.add(new Intent(xml.getAttributeValue(ns, "action")).setClassName(xml.getAttributeValue(ns, "targetPackage"),
                        xml.getAttributeValue(ns, "targetClass")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        }
        // The steps below rely on this order: index 0 is search, 1 is add widget, and 2 and 3 are
        // continue and shuffle.
        assertEquals(4, shortcuts.size());
        // search songs and add widget: the start page opens the home screen, which runs them
        MainActivity home = Robolectric.buildActivity(MainActivity.class, Home.startedHome(launch(shortcuts.get(0)))).setup().get();
        // Search mode on the toolbar shows that the search action made it through the start page
        // into MainActivity.
        assertTrue(((SearchToolbar) home.findViewById(R.id.toolbar)).isSearchMode());
        home = Robolectric.buildActivity(MainActivity.class, Home.startedHome(launch(shortcuts.get(1)))).setup().get();
        // The widget shortcut ends with MainActivity starting the widget gallery.
        assertEquals(WidgetActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // continue and shuffle: the 1-px trampoline starts the service with them, which plays
        MusicService service = Home.service.get();
        for (Intent shortcut : shortcuts.subList(2, 4)) {
            // Pauses first if the previous shortcut left music playing, so isPlaying can only
            // become true through this shortcut.
            if (service.isPlaying()) PlaybackManager.togglePlayPause();
            // Clearing the recorded starts makes getNextStartedService return the start caused by
            // this launch alone.
            shadowOf(app).clearStartedServices();
            launch(shortcut);
            // Robolectric records service starts but does not deliver them, so the recorded intent
            // is handed to onStartCommand by hand, with start id 1.
            service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
            Media.await(service::isPlaying);
        }
    }

    /**
     * Builds and sets up whichever activity class the shortcut names, so trampoline and start-page
     * shortcuts are both launched with their own intent. It throws if the named class cannot be
     * loaded.
     */
    private static Activity launch(Intent shortcut) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(shortcut.getComponent().getClassName()).asSubclass(Activity.class), shortcut).setup().get();
    }
}
