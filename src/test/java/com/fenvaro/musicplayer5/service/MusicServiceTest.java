/*
 * Exercises MusicService under Robolectric with three fake songs (Alpha 200 s, Beta 180 s, Gamma
 * 90 s) and fade turned off. Every test works on a service that setUp created and let restore all
 * three songs as its queue. PlaybackManager and PlayerManager hold that queue and the current song
 * outside the service. Tests drive the service through PlaybackManager, broadcasts, start
 * commands, and simulated audio focus, sensors and player completion. They then check its state,
 * the broadcasts it sent, its notification and its windows. Because the queue and settings live in
 * singletons, tearDown destroys the service if it is still up and clears the queue.
 */
package com.fenvaro.musicplayer5.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.session.PlaybackManager;
import app.theme.PlayerManager;
import model.Song;
import query.MusicQuery;
import testing.Media;
import util.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
    private Context ctx;
    private ServiceController<MusicService> controller;
    private MusicService service;
    private List<Song> songs;

    @Before
    public void setUp() {
        ctx = Media.start();
        Media.song("/music/a.mp3", "Alpha", "Ann", "First", 200000);
        Media.song("/music/b.mp3", "Beta", "Bob", "Second", 180000);
        Media.song("/music/c.mp3", "Gamma", "Ann", "First", 90000);
        // songs is queried once, so playAt can compare the current song with these same objects.
        songs = MusicQuery.queryAllSongsRaw(ctx);
        // Fade off makes play and pause act at once. pausesAndPlaysWithAndWithoutFade turns it on
        // to show the difference.
        app.settings.PlaybackSettings.getInstance().setFadeEnabled(ctx, false);
        controller = Robolectric.buildService(MusicService.class).create();
        service = controller.get();
        // restore at start: no play history, so all songs, not playing
        Media.await(() -> PlaybackManager.getQueue().size() == 3 && service.getDuration() > 0);
    }

    @After
    public void tearDown() {
        // Some tests destroy the service themselves, and getInstance is then null, so the service
        // is not destroyed twice.
        if (MusicService.getInstance() != null) controller.destroy();
        PlayerManager.getInstance().setQueue(null);
    }

    private void playAt(int index) {
        PlaybackManager.playSongs(songs, index);
        // The wait ends only when playback is running and the current song is the very object at
        // index.
        Media.await(() -> service.isPlaying() && PlaybackManager.getCurrentSong() == songs.get(index));
    }

    /** Whether the service sent the action (of the app's prefix). */
    private boolean sent(String action) {
        // Scans every broadcast the application sent during the test, not only the latest one.
        return shadowOf((android.app.Application) ctx).getBroadcastIntents().stream()
                .anyMatch(i -> ("com.ralvoza.equalizerplayer." + action).equals(i.getAction()));
    }

    @Test
    public void restoresAllSongsAtStartThenPlaysAQueue() {
        assertFalse(service.isPlaying());
        // Beta's 180000 ms duration comes from the loaded song.
        playAt(1);
        assertEquals("Beta", PlaybackManager.getCurrentSong().getTitle());
        assertEquals(180000, service.getDuration());
        assertTrue(sent("UPDATE_MUSIC_INFO"));
        Media.await(() -> shadowOf(service).getLastForegroundNotification() != null);
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("Beta", n.extras.getString(Notification.EXTRA_TITLE));
        // The notification has five actions, with next at index 3. Swiping it away sends stop, and
        // tapping it opens MainActivity.
        assertEquals(5, n.actions.length);
        assertEquals("com.ralvoza.equalizerplayer.NEXT_ACTION",
                shadowOf(n.actions[3].actionIntent).getSavedIntent().getAction());
        assertEquals("com.ralvoza.equalizerplayer.STOP_ACTION", shadowOf(n.deleteIntent).getSavedIntent().getAction());
        assertEquals(com.fenvaro.musicplayer5.ui.activity.MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // A controller on the service's session token sees the same playing state.
        MediaControllerCompat mc = new MediaControllerCompat(ctx, service.getSessionToken());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, mc.getPlaybackState().getState());
    }

    @Test
    public void pausesAndPlaysWithAndWithoutFade() {
        playAt(0);
        // Without fade, the pause is immediate.
        service.pause();
        assertFalse(service.isPlaying());
        app.settings.PlaybackSettings.getInstance().setFadeEnabled(ctx, true);
        // With fade on, play still starts at once.
        service.play();
        assertTrue(service.isPlaying());
        // Pause, however, leaves the music playing until the fade has ended.
        service.pause();
        assertTrue(service.isPlaying());
        Media.await(() -> !service.isPlaying());
        assertTrue(sent("UPDATE_PLAY_STATE"));
    }

    @Test
    public void trackEndFollowsThePlayMode() {
        playAt(2);
        // In mode 0 the end of the last song stops playback, and the position stays at 2.
        AppSettings.getInstance().setPlayMode(ctx, 0);
        complete();
        Media.await(() -> !service.isPlaying());
        assertEquals(2, PlaybackManager.getCurrentPosition());
        // In mode 1 the end of the last song wraps to position 0 and playback goes on.
        service.setPlayMode(1);
        assertTrue(sent("UPDATE_PLAY_MODE"));
        service.play();
        complete();
        Media.await(() -> service.isPlaying() && PlaybackManager.getCurrentPosition() == 0);
        // Toggling from mode 1 gives mode 2, in which the end of a song replays it, so the
        // position stays at 0.
        service.togglePlayMode();
        assertEquals(2, AppSettings.getInstance().playMode);
        complete();
        Media.await(service::isPlaying);
        assertEquals(0, PlaybackManager.getCurrentPosition());
        // With the sleep timer started this way, the end of a song stops playback. The timer is
        // cancelled afterwards so it does not carry into other tests.
        timer.SleepTimer.start(ctx, -1);
        complete();
        assertFalse(service.isPlaying());
        timer.SleepTimer.cancel(ctx);
    }

    private android.media.MediaPlayer mediaPlayer() {
        // Reads the service's private player field to reach the MediaPlayer beneath it.
        return ((player.AudioPlayer) org.robolectric.util.ReflectionHelpers.getField(service, "player")).getMediaPlayer();
    }

    private void complete() {
        // Fires the completion listener as if the track had ended, then drains the main looper so
        // the service's reaction has run.
        shadowOf(mediaPlayer()).invokeCompletionListener();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void audioFocusPausesResumesAndDucks() {
        playAt(0);
        // This is the listener the service passed with its last audio focus request.
        android.media.AudioManager.OnAudioFocusChangeListener focus = shadowOf(
                (android.media.AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        // A permanent loss pauses playback, and a later gain resumes it.
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(service.isPlaying());
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(service.isPlaying());
        // a call takes the focus for a while and gives it back: the music goes on
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(service.isPlaying());
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(service.isPlaying());
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        // Ducking lowers the volume to 0.2 instead of pausing.
        assertEquals(0.2f, shadowOf(mediaPlayer()).getLeftVolume(), 0.001);
        // A transient loss while ducked still pauses, and the gain that follows resumes.
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(service.isPlaying());
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_GAIN);
        // after a duck that ends while playing, music the user paused stays paused through a call
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_GAIN);
        service.pause();
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_GAIN);
        // The user's pause holds through the transient loss and the gain.
        assertFalse(service.isPlaying());
    }

    /** Quick skips: the load of a song the queue has already left does not replace the next song's. */
    @Test
    public void aLateLoadDoesNotReplaceTheSongSkippedTo() throws Exception {
        // parked signals that B's load has reached getPath, and go holds that load until the test
        // releases it.
        CountDownLatch parked = new CountDownLatch(1), go = new CountDownLatch(1);
        Song b = songs.get(1);
        // A copy of Beta whose getPath blocks, so B's load stays in progress while the queue moves
        // on.
        Song slowB = new Song(b.getId(), b.getTitle(), b.getArtist(), b.getAlbum(), b.getAlbumId(), b.getDuration(), b.getSize(), b.getPath(), b.getType()) {
            @Override
            public String getPath() {
                // the load of this song is slow: it goes on once the test lets it
                parked.countDown();
                try {
                    go.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                return super.getPath();
            }
        };
        // Starts at index 1, the slow B, whose load then parks in getPath.
        PlaybackManager.playSongs(Arrays.asList(songs.get(0), slowB, songs.get(2)), 1);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(parked.await(10, TimeUnit.SECONDS));
        // Skips to C while B's load is still parked.
        PlaybackManager.playAt(2);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // the load of C has either set C or waits for the load of B to finish
        DataSource c = DataSource.toDataSource(songs.get(2).getPath());
        // Waits up to 10 s until C's data source is set, or until some thread is BLOCKED inside
        // loadSong, meaning C's load is queued behind B's. Only then is B released, so B's late
        // finish really comes after the skip.
        for (long end = System.currentTimeMillis() + 10000; !c.equals(shadowOf(mediaPlayer()).getDataSource()) && System.currentTimeMillis() < end
                && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getState() == Thread.State.BLOCKED
                && Arrays.stream(t.getStackTrace()).anyMatch(f -> f.getMethodName().equals("loadSong"))); ) Thread.sleep(2);
        go.countDown();
        // Once B's load finishes, the player must end on C and be playing.
        Media.await(() -> service.isPlaying() && c.equals(shadowOf(mediaPlayer()).getDataSource()));
        assertEquals("Gamma", PlaybackManager.getCurrentSong().getTitle());
    }

    @Test
    public void broadcastsAndStartCommandsControlPlayback() {
        playAt(0);
        // NEXT moves from 0 to 1 and playback continues.
        ctx.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.NEXT_ACTION"));
        Media.await(() -> PlaybackManager.getCurrentPosition() == 1 && service.isPlaying());
        // PLAY_ACTION while playing pauses.
        ctx.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.PLAY_ACTION"));
        Media.await(() -> !service.isPlaying());
        // Start commands carrying the same actions work like the broadcasts; the start ids only
        // count up.
        controller.withIntent(new Intent("com.ralvoza.equalizerplayer.PREVIOUS_ACTION")).startCommand(0, 1);
        Media.await(() -> PlaybackManager.getCurrentPosition() == 0 && service.isPlaying());
        // CHANGE_PLAY_MODE leaves play mode at 1 here.
        controller.withIntent(new Intent("com.ralvoza.equalizerplayer.CHANGE_PLAY_MODE")).startCommand(0, 2);
        assertEquals(1, AppSettings.getInstance().playMode);
        ctx.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.ADD_TO_FAVORITE"));
        Media.await(() -> PlaybackManager.isFavorite(ctx));
        // STOP pauses playback and removes the notification.
        ctx.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.STOP_ACTION"));
        Media.await(() -> !service.isPlaying());
        assertNull(shadowOf((android.app.NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(player.NotificationBase.NOTIFICATION_ID));
        // continue_play resumes playback after the stop.
        controller.withIntent(new Intent("com.ralvoza.equalizerplayer.continue_play")).startCommand(0, 3);
        Media.await(service::isPlaying);
        // EXIT sends the main screen's exit broadcast and has the service stop itself.
        ctx.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.EXIT_ACTION"));
        Media.await(() -> sent("action.MAIN_EXIT_ACTION"));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void favouriteRefusesVideoEntries() {
        Media.song("/v.mp4", "Clip", "", "", 1000);
        // A Song of type TYPE_VIDEO whose id, 99, differs from every audio song's.
        PlaybackManager.playSongs(java.util.Collections.singletonList(new Song(99, "Clip", "", "", 0, 1000, 0, "/v.mp4", Song.TYPE_VIDEO)), 0);
        Media.await(() -> PlaybackManager.getCurrentSong().getId() == 99);
        // Videos cannot be favourites: a toast with the refusal text is shown and nothing is
        // stored.
        service.addToFavorite();
        assertEquals(ctx.getString(com.ralvoza.equalizerplayer.R.string.video_style_can_not_option),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(MusicQuery.isSongFavorite(ctx, 99));
    }

    @Test
    public void volumeBelowMaximumDropsTheBoost() {
        // The boost is read when the service is created, so it is saved first and the service
        // rebuilt.
        eq.EqualizerPrefs.saveVolumeBoost(ctx, 30);
        controller.destroy();
        controller = Robolectric.buildService(MusicService.class).create();
        service = controller.get();
        android.media.AudioManager am = (android.media.AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        // Half the maximum stream volume is below the maximum, and that is what drops the boost.
        am.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC) / 2, 0);
        // The headset plug broadcast makes the service check the volume and send VOLUME_UPDATE.
        ctx.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG));
        Media.await(() -> sent("VOLUME_UPDATE"));
        assertEquals(0, eq.EqualizerPrefs.getVolumeBoost(ctx));
    }

    @Test
    public void lyricsLoadFromTheLrcBesideTheSong() throws Exception {
        java.io.File dir = ctx.getCacheDir();
        // The lrc file sits beside d.mp3 with the same base name. Its lines give three entries:
        // "one" at 1.00 s, and "two" at 2.50 s and at 4 s, because one line can carry several time
        // tags.
        java.nio.file.Files.write(new java.io.File(dir, "d.lrc").toPath(), "[00:01.00]one\n[00:02.50][00:04]two\n".getBytes());
        Media.song(dir + "/d.mp3", "Delta", "Dan", "Third", 60000);
        PlaybackManager.playSongs(MusicQuery.querySongsRaw(ctx, "title = 'Delta'", null), 0);
        Media.await(() -> service.getLyrics() != null);
        assertEquals(3, service.getLyrics().size());
        // At 4200 ms the latest entry that has started is "two" at 4 s.
        assertEquals("two", lyric.LyricManager.lineAt(service.getLyrics(), 4200));
        assertTrue(sent("UPDATE_LYRIC"));
        playAt(0);
        // Alpha has no lrc beside it, so its lyrics become null.
        Media.await(() -> service.getLyrics() == null);
    }

    @Test
    public void desktopLyricCyclesAndAsksForThePermission() {
        playAt(0);
        Intent toggle = new Intent("com.ralvoza.equalizerplayer.CREATE_LYRICS_WINDOW");
        // Without overlay permission, the toggle keeps the desktop lyric off and starts the
        // permission screen with type 101.
        ctx.sendBroadcast(toggle);
        Media.await(() -> sent("UPDATE_LYRIC_SWITCH"));
        assertFalse(AppSettings.getInstance().desktopLyricEnabled);
        Intent ask = shadowOf((android.app.Application) ctx).getNextStartedActivity();
        assertEquals(101, ask.getIntExtra("permissionType", 0));
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        // With permission granted, the toggle cycles: from off to shown, from locked to unlocked,
        // and from shown and unlocked to hidden and off.
        ctx.sendBroadcast(toggle);
        Media.await(lyric.LyricManager::isDesktopLyricShown);
        service.lockDesktopLyric();
        assertTrue(AppSettings.getInstance().desktopLyricLocked);
        ctx.sendBroadcast(toggle);
        Media.await(() -> !AppSettings.getInstance().desktopLyricLocked);
        assertTrue(lyric.LyricManager.isDesktopLyricShown());
        ctx.sendBroadcast(toggle);
        Media.await(() -> !lyric.LyricManager.isDesktopLyricShown());
        assertFalse(AppSettings.getInstance().desktopLyricEnabled);
    }

    @Test
    public void desktopLyricLockButtonLocksTheWindowAndCloseRemovesIt() {
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        playAt(0);
        Intent toggle = new Intent("com.ralvoza.equalizerplayer.CREATE_LYRICS_WINDOW");
        ctx.sendBroadcast(toggle);
        Media.await(lyric.LyricManager::isDesktopLyricShown);
        android.view.WindowManager wm = (android.view.WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        // The lyric window is the last view added to the window manager.
        List<android.view.View> views = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews();
        android.view.ViewGroup window = (android.view.ViewGroup) views.get(views.size() - 1);
        // Child 1 of the window is the row of buttons; button 0 locks and button 7 closes.
        android.view.ViewGroup buttons = (android.view.ViewGroup) window.getChildAt(1);
        buttons.getChildAt(0).performClick();
        assertTrue(AppSettings.getInstance().desktopLyricLocked);
        // Locking makes the window ignore touches and hides the buttons.
        int flags = ((android.view.WindowManager.LayoutParams) window.getLayoutParams()).flags;
        assertTrue((flags & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        assertEquals(android.view.View.GONE, buttons.getVisibility());
        ctx.sendBroadcast(toggle); // unlock from the notification
        Media.await(() -> buttons.getVisibility() == android.view.View.VISIBLE);
        // Close turns the setting off, hides the lyric and removes its window.
        buttons.getChildAt(7).performClick();
        assertFalse(AppSettings.getInstance().desktopLyricEnabled);
        assertFalse(lyric.LyricManager.isDesktopLyricShown());
        assertFalse(((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews().contains(window));
    }

    @Test
    public void floatingWindowShowsAndIsRemoved() {
        AppSettings.getInstance().setFloatingWindowEnabled(ctx, true);
        // Without overlay permission, the service asks for it with type 100 and shows nothing.
        service.showFloatingWindowIfNeeded();
        assertEquals(100, shadowOf((android.app.Application) ctx).getNextStartedActivity().getIntExtra("permissionType", 0));
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        service.showFloatingWindowIfNeeded();
        assertTrue(floating.FloatingWindow.isShowing());
        // Removing sends REMOVE_SLIDE and turns the setting off; dismissing then hides the window.
        service.removeFloatingWindow();
        assertTrue(sent("REMOVE_SLIDE"));
        assertFalse(AppSettings.getInstance().floatingWindowEnabled);
        service.dismissFloatingWindow();
        assertFalse(floating.FloatingWindow.isShowing());
    }

    @Test
    public void shakeSkipsWhilePlaying() {
        app.settings.PlaybackSettings.getInstance().setShakeEnabled(ctx, true);
        android.hardware.SensorManager sm = (android.hardware.SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer has to exist before the detector and the service look for it.
        shadowOf(sm).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
        // The service is rebuilt after the sensor is added and the detector started. It then waits
        // for its restore again, as in setUp.
        util.ShakeDetector.getInstance().start(ctx, new util.ShakeDetector.Callback() {
            public int getSensitivity() { return 50; }
            public boolean isEnabled() { return true; }
            public void onShake() { }
        });
        controller.destroy();
        controller = Robolectric.buildService(MusicService.class).create();
        service = controller.get();
        Media.await(() -> PlaybackManager.getQueue().size() == 3 && service.getDuration() > 0);
        playAt(0);
        // A strong push on x while playing makes the service skip to the next song, position 1.
        shadowOf(sm).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                .setSensor(sm.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{30f, 0f, 0f}).build());
        Media.await(() -> PlaybackManager.getCurrentPosition() == 1);
    }

    @Test
    public void reportsToOtherAppsWidgetsAndShutsDown() {
        playAt(0);
        // The metachanged broadcast carries the current title for other apps.
        assertTrue(shadowOf((android.app.Application) ctx).getBroadcastIntents().stream()
                .anyMatch(i -> "com.android.music.metachanged".equals(i.getAction()) && "Alpha".equals(i.getStringExtra("track"))));
        Media.await(() -> shadowOf((android.app.Application) ctx).getBroadcastIntents().stream()
                .anyMatch(i -> widgetdata.WidgetHandler.PROGRESS_ACTION.equals(i.getAction())));
        // The remote control shares the service's audio session and its current song.
        assertEquals(service.getAudioSessionId(), remote.RemoteControl.getInstance().getAudioSessionId());
        assertEquals("Alpha", remote.RemoteControl.getInstance().getProvider().getTitle());
        service.applyPreset(0);
        // Destroying the service stores the playback position, so the saved value is at least the
        // 5000 ms sought to here.
        service.seekTo(5000);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // After destroy, getInstance is null and playback is off.
        controller.destroy();
        assertNull(MusicService.getInstance());
        assertTrue(util.PreferenceUtils.getPosition(ctx) >= 5000);
        assertFalse(PlaybackManager.isPlaying());
    }

    @Test
    public void overlayPermissionGrantedTurnsTheFloatingWindowOn() {
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        // Started with type 100 while permission is granted, the permission screen turns the
        // floating window on and shows it.
        Robolectric.buildActivity(com.fenvaro.musicbase.activity.SuspensionPermissionActivity.class,
                new Intent().putExtra("permissionType", 100)).create();
        assertTrue(AppSettings.getInstance().floatingWindowEnabled);
        assertTrue(floating.FloatingWindow.isShowing());
        service.dismissFloatingWindow();
    }

    @Test
    public void screenOffWhilePlayingOpensTheLockScreen() {
        playAt(0);
        // Turning the screen off while playing starts LockScreenActivity.
        ctx.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Media.await(() -> {
            Intent next = shadowOf((android.app.Application) ctx).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().endsWith("LockScreenActivity");
        });
    }

    @Test
    public void permissionGrantedLoadsTheSongsAServiceDidNotFind() {
        controller.destroy();
        PlayerManager.getInstance().setQueue(null);
        // Deleting every audio row leaves the rebuilt service nothing to restore.
        ctx.getContentResolver().delete(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null);
        controller = Robolectric.buildService(MusicService.class).create();
        service = controller.get();
        // Waiting for an idle main looper lets the restore finish before the empty queue is
        // checked.
        Media.await(() -> org.robolectric.shadows.ShadowLooper.shadowMainLooper().isIdle());
        assertTrue(PlaybackManager.getQueue().isEmpty());
        Media.song("/music/e.mp3", "Epsilon", "Eve", "Fifth", 100000);
        // refreshAfterPermission queries the store again and loads the song added since.
        service.refreshAfterPermission();
        Media.await(() -> PlaybackManager.getQueue().size() == 1);
    }

    /** Job 52: a headset press that MediaButtonReceiver starts the service for reaches the session, at once or after the restore. */
    @Test
    public void headsetPressStartingTheServiceReachesTheSession() {
        // A next press delivered as a start command moves from 0 to 1 and starts playing.
        controller.withIntent(press(android.view.KeyEvent.KEYCODE_MEDIA_NEXT)).startCommand(0, 1);
        Media.await(() -> service.isPlaying() && PlaybackManager.getCurrentPosition() == 1);
        controller.destroy();
        PlayerManager.getInstance().setQueue(null);
        // A fresh service with no queue yet, so the press may arrive before its restore has ended.
        controller = Robolectric.buildService(MusicService.class).create();
        service = controller.get();
        // MediaButtonReceiver turns the press into a service start, and the captured intent is
        // then delivered as the start command.
        new androidx.media.session.MediaButtonReceiver().onReceive(ctx, press(android.view.KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        controller.withIntent(shadowOf((android.app.Application) ctx).getNextStartedService()).startCommand(0, 2);
        Media.await(service::isPlaying);
    }

    /**
     * Builds a media-button intent carrying a key-down event for key.
     */
    private static Intent press(int key) {
        return new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, key));
    }
}
