/*
 * Prepares the device state a launcher start finds, then opens the app's screens from
 * StartPageActivity the way the launcher would. device() must run before launch(), and stop() ends
 * the run; service is the static link between them, set by device() and destroyed by stop().
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.fenvaro.musicplayer5.service.MusicService;
import com.fenvaro.musicplayer5.ui.activity.MainActivity;
import com.fenvaro.musicplayer5.ui.activity.StartPageActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import app.session.PlaybackManager;
import app.theme.PlayerManager;

/**
 * The device's part of a start from the launcher: songs in the media database, permissions
 * granted, the playback service the home screen starts; then the home screen the launcher opens.
 */
public final class Home {
    public static ServiceController<MusicService> service;

    /** Grants the permissions, adds the songs ("title:artist" pairs), runs the service. */
    public static void device(String... songs) {
        // a night mode left by an earlier test would recreate the screens built here
        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        // Media.start registers the media provider and reloads the settings, which the inserts
        // below need.
        Application application = (Application) Media.start();
        shadowOf(application).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
        for (int i = 0; i < songs.length; i++) {
            // Each entry needs a colon, and text after a second colon is dropped; entry 2 becomes
            // /music/2.mp3 in album "Album <artist>" lasting 122000 ms.
            String[] s = songs[i].split(":");
            Media.song("/music/" + i + ".mp3", s[0], s[1], "Album " + s[1], 120000 + i * 1000);
        }
        app.settings.PlaybackSettings.getInstance().setFadeEnabled(application, false);
        // A queue left in the shared PlayerManager by an earlier test is cleared before the
        // service is created.
        PlayerManager.getInstance().setQueue(null);
        service = Robolectric.buildService(MusicService.class).create();
        // Returns only once the service has queued every added song; with no songs there is
        // nothing to wait for.
        if (songs.length > 0) Media.await(() -> PlaybackManager.getQueue().size() == songs.length);
    }

    /** Launches StartPageActivity and builds the home screen it starts. */
    public static ActivityController<MainActivity> launch(String action) {
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class,
                new Intent(action == null ? Intent.ACTION_MAIN : action)).setup().get();
        Intent next = startedHome(start);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, next).setup();
        Screens.idle();
        return c;
    }

    /** The home screen's start among the started activities (screens of earlier tests may start others). */
    public static Intent startedHome(android.app.Activity a) {
        // Takes started intents off the queue until one targets MainActivity; those before it are
        // dropped, and null comes back if none does.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && MainActivity.class.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    public static void stop() {
        // The service is destroyed only while an instance exists; the queue is cleared either way.
        if (MusicService.getInstance() != null) service.destroy();
        PlayerManager.getInstance().setQueue(null);
    }
}
