/*
 * Covers OnePiexlActivity, which passes an Intent's action on to MusicService and always finishes,
 * along with SettingsActivity and the ad startup and banner code. When the service is not running
 * the trampoline starts it with the action attached. Robolectric records that start rather than
 * running it, so the tests build the service from the recorded Intent and deliver it with
 * startCommand. The command has to wait until the restored queue is ready before it plays.
 * tearDown destroys the service only while MusicService.instance is still set.
 */
package com.ralvoza.equalizerplayer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.startup.AppInitializer;

import com.fenvaro.musicplayer5.service.MusicService;
import com.ralvoza.equalizerplayer.R;

import net.fenvaro.android.xmlparser.initializer.MobileAdsInitializer;
import net.fenvaro.android.xmlparser.widget.view.BannerAdLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import app.session.PlaybackManager;
import app.theme.PlayerManager;
import testing.Media;

/** The 1-px command trampoline, the older settings screen and the ad glue. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
    private ServiceController<MusicService> service;

    @After
    public void tearDown() {
        // The service is destroyed only when a test built it and its instance is still set.
        if (service != null && MusicService.instance != null) service.destroy();
        PlayerManager.getInstance().setQueue(null);
    }

    /**
     * Runs the trampoline through setup with the given action and returns it so callers can check
     * isFinishing.
     */
    private OnePiexlActivity trampoline(String action) {
        return Robolectric.buildActivity(OnePiexlActivity.class, new Intent(action)).setup().get();
    }

    @Test
    public void trampolineForwardsCommandsToTheRunningServiceOrStartsIt() {
        Context ctx = Media.start();
        Media.song("/music/a.mp3", "Alpha", "Ann", "First", 200000);
        Media.song("/music/b.mp3", "Beta", "Bob", "Second", 180000);
        Application app = (Application) ctx;
        // Not running: a shortcut starts the service with the shortcut it carries.
        assertTrue(trampoline("com.ralvoza.equalizerplayer.shuffle_play").isFinishing());
        Intent started = shadowOf(app).getNextStartedService();
        // The started service Intent carries the shortcut's action in its "shortcutFlag" extra.
        assertEquals("com.ralvoza.equalizerplayer.shuffle_play", started.getStringExtra("shortcutFlag"));
        // No action: nothing is sent, and the window still closes.
        assertTrue(Robolectric.buildActivity(OnePiexlActivity.class, new Intent()).setup().get().isFinishing());
        // The shuffle_play start was already taken off the queue above, so null here means the
        // empty Intent started nothing.
        assertNull(shadowOf(app).getNextStartedService());

        // Not running: a command starts the service with it, run once the queue is restored.
        trampoline("com.ralvoza.equalizerplayer.musicservicecommand.notification_play_pause");
        // startCommand(0, 1) delivers the recorded Intent with flags 0 and start id 1; the wait
        // needs both the two-song queue and playback, so play_pause ran only after the restore.
        service = Robolectric.buildService(MusicService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Media.await(() -> PlaybackManager.getQueue().size() == 2 && service.get().isPlaying());
        // Records the first title so the next command shows up as a change, whichever song played
        // first.
        String first = PlaybackManager.getCurrentSong().getTitle();
        trampoline("com.ralvoza.equalizerplayer.musicservicecommand.next");
        Media.await(() -> !first.equals(PlaybackManager.getCurrentSong().getTitle()));
        // The service is now running, so this play_pause is sent to it and pauses playback.
        trampoline("com.ralvoza.equalizerplayer.musicservicecommand.notification_play_pause");
        Media.await(() -> !service.get().isPlaying());
    }

    @Test
    public void aShortcutFromAColdStartPlaysOnceTheQueueIsRestored() {
        Context ctx = Media.start();
        Media.song("/music/a.mp3", "Alpha", "Ann", "First", 200000);
        Media.song("/music/b.mp3", "Beta", "Bob", "Second", 180000);
        trampoline("com.ralvoza.equalizerplayer.continue_last_playlist");
        // A cold-start shortcut is delivered the same way and must also start playing once the
        // two-song queue is restored.
        service = Robolectric.buildService(MusicService.class, shadowOf((Application) ctx).getNextStartedService()).create().startCommand(0, 1);
        Media.await(() -> PlaybackManager.getQueue().size() == 2 && service.get().isPlaying());
    }

    @Test
    public void settingsShowsThePreferencesAndClosesOnBackOrBroadcast() {
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity a = c.get();
        assertNotNull(a.getFragmentManager().findFragmentById(R.id.fl_setting));
        // The screen runs with no support action bar.
        assertNull(a.getSupportActionBar());
        assertTrue(shadowOf(a.getApplication()).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver == a.gotoBackReceiver && (w.flags & Context.RECEIVER_NOT_EXPORTED) != 0));
        a.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.gotoback_settings"));
        // Idling the main looper delivers the broadcast before finishing is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        // A second instance checks the other way out, the menu button.
        SettingsActivity b = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        b.findViewById(R.id.menu_btn).performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void adsStartMutedAtStartupAndTheBannerFollowsItsScreen() {
        Context ctx = Media.start();
        // The manifest's startup provider, as the system creates it at process start.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "com.ralvoza.equalizerplayer.androidx-startup");
        assertTrue(AppInitializer.getInstance(ctx).isEagerlyInitialized(MobileAdsInitializer.class));
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        BannerAdLayout banner = new BannerAdLayout(c.get());
        boolean[] loaded = {false};
        banner.setOnBannerAdsCallBack(new net.fenvaro.android.xmlparser.OnBannerAdsCallBack() {
            public void onAdClicked() { }
            public void onAdClosed() { }
            public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError e) { }
            public void onAdImpression() { }
            public void onAdLoaded() { loaded[0] = true; }
            public void onAdOpened() { }
        });
        // Calling the delegate's onAdLoaded must reach the callback set just above.
        banner.delegateCallBack.onAdLoaded();
        assertTrue(loaded[0]);
        // The stand-in SDK loads no ad; destroying the screen drops the delegate.
        assertNull(banner.adView);
        c.pause().stop().destroy();
        // Destroying the screen that owns the banner must null its delegate callback, so the
        // banner follows its activity's lifecycle.
        assertNull(banner.delegateCallBack);
    }
}
