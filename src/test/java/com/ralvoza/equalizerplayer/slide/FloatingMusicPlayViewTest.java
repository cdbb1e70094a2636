/*
 * Checks the floating player panel against a real MusicService. start() seeds three songs,
 * renumbers the second, creates the service and waits until it has restored its three-song queue
 * and a current song. Tests either build FloatingMusicPlayView directly over that service or let
 * the service show it as an overlay window. They then drive taps, drags and broadcasts and wait
 * with Media.await for the service, PlaybackManager and the panel's views to agree. tearDown
 * destroys the service, dismisses the window and clears the shared queue, since these outlive a
 * test.
 */
package com.ralvoza.equalizerplayer.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvaro.musicplayer5.service.MusicService;
import com.ralvoza.equalizerplayer.MyApplication;
import com.ralvoza.equalizerplayer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.session.PlaybackManager;
import app.theme.PlayerManager;
import testing.Media;
import unnamed.PrefsUtil;
import unnamed.SlideListAdapter;
import util.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class FloatingMusicPlayViewTest {
    private ServiceController<MusicService> controller;

    @After
    public void tearDown() {
        // controller is still null when a test fails before start(), hence the check.
        if (controller != null) controller.destroy();
        floating.FloatingWindow.dismiss();
        PlayerManager.getInstance().setQueue(null);
    }

    /** Three songs (the second with the id "12" when the first has 1) and the service, its queue restored. */
    private MusicService start() {
        Media.start();
        long first = Media.song("/music/a.mp3", "Alpha", "Ann", "First", 200000);
        long second = Media.song("/music/b.mp3", "Beta", "Bob", "Second", 180000);
        Media.song("/music/c.mp3", "Gamma", "Cid", "Third", 150000);
        ContentValues id = new ContentValues();
        // The second song's id becomes the first id followed by the digit 2: with a first id of 1,
        // "12" parses to 12. The favourite test uses this to show ids are matched whole, not as
        // text containing one another.
        id.put(MediaStore.Audio.Media._ID, Long.parseLong(first + "2"));
        RuntimeEnvironment.getApplication().getContentResolver().update(
                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, second), id, null, null);
        // The service is created only after the store is final, so the queue it restores holds the
        // renumbered id.
        controller = Robolectric.buildService(MusicService.class).create();
        Media.await(() -> PlaybackManager.getQueue().size() == 3 && PlaybackManager.getCurrentSong() != null);
        return controller.get();
    }

    private static FloatingMusicPlayView shownPanel() {
        // The shadow lists the views added to the window manager. The first FloatingMusicPlayView
        // among them is the panel, and the method returns null once it has been removed.
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v instanceof FloatingMusicPlayView) return (FloatingMusicPlayView) v;
        }
        return null;
    }

    private static MotionEvent touch(int action, float x) {
        // Down and event times are 0 and y stays at 100, so only the horizontal position differs
        // between events.
        return MotionEvent.obtain(0, 0, action, x, 100, 0);
    }

    private static int icon(ImageView view) {
        // The resource id the drawable was created from, which is how the tests tell icons apart.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** What a header reads: the text of its views in order. */
    private static String header(android.view.ViewGroup top) {
        StringBuilder sb = new StringBuilder();
        // Every child must be a TextView or the cast throws. A header reads as its name, the count
        // in brackets and a trailing space.
        for (int i = 0; i < top.getChildCount(); i++) sb.append(((android.widget.TextView) top.getChildAt(i)).getText());
        return sb.toString();
    }

    @Test
    public void showsTheTrackPlaysARowAndDrivesTheService() {
        MusicService service = start();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Built directly on the service, with no window, so its views can be read and clicked.
        FloatingMusicPlayView view = new FloatingMusicPlayView(service, app);
        // current track, the four headers (name and count), the buttons' own pictures
        assertEquals("Alpha", view.currentMusic.getText().toString());
        assertEquals("Ann", view.musicArtist.getText().toString());
        assertEquals("All music (3) ", header(view.allMusicTop));
        assertEquals("Current queue (3) ", header(view.playlistTop));
        assertEquals("Recently added (3) ", header(view.recentlyTop));
        assertEquals("Favorites (0) ", header(view.favoriteTop));
        assertEquals(R.drawable.back_btn, icon(view.backImage));
        assertEquals(R.drawable.ic_prev, icon(view.previousButton));
        assertEquals(R.drawable.ic_next, icon(view.nextButton));
        // a tap on the all-music list's third row plays that track, in the all-music order
        SlideListAdapter.Holder row = view.allMusicAdapter.onCreateViewHolder(new FrameLayout(app), 0);
        view.allMusicAdapter.onBindViewHolder(row, 2);
        row.title.performClick();
        Media.await(() -> "Gamma".equals(PlaybackManager.getCurrentSong().getTitle()));
        // playMode records which list supplied the play, here the all-music list.
        assertEquals(view.modeAll, view.playMode);
        Media.await(() -> "Gamma".equals(view.currentMusic.getText().toString()));
        // transport buttons reach the service through its broadcasts
        view.previousButton.performClick();
        Media.await(() -> "Beta".equals(PlaybackManager.getCurrentSong().getTitle()));
        view.nextButton.performClick();
        Media.await(() -> "Gamma".equals(PlaybackManager.getCurrentSong().getTitle()));        // a recently-added row plays that list from it, and marks that row (not its song id)
        SlideListAdapter.Holder recent = view.recentlyAdapter.onCreateViewHolder(new FrameLayout(app), 0);
        view.recentlyAdapter.onBindViewHolder(recent, 1);
        // Row 1 of the recent list plays Beta. highlighted holds the row position 1, which differs
        // from Beta's renumbered id.
        recent.title.performClick();
        assertEquals(view.modeRecent, view.playMode);
        assertEquals(1, view.recentlyAdapter.highlighted);
        Media.await(() -> "Beta".equals(PlaybackManager.getCurrentSong().getTitle()));
    }

    @Test
    public void theFloatingSwitchShowsThePanelWhichDragsAndClosesItsWindow() {
        MusicService service = start();
        // Overlay drawing is allowed through the settings shadow before the switch is turned on
        // and the service is asked to show the window.
        ShadowSettings.setCanDrawOverlays(true);
        AppSettings.getInstance().setFloatingWindowEnabled(service, true);
        service.showFloatingWindowIfNeeded();
        FloatingMusicPlayView view = shownPanel();
        assertNotNull(view);
        // The panel comes in animated, so the test waits until it sits at translation 0 and full
        // alpha.
        Media.await(() -> view.floatingLayout.getTranslationX() == 0 && view.getAlpha() == 1);
        assertEquals("Alpha", view.currentMusic.getText().toString());
        // a short drag follows the finger and fades, then snaps back
        view.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 200));
        assertEquals(100f, view.floatingLayout.getTranslationX(), 0.1f);
        assertEquals(0.9f, view.floatingBackground.getAlpha(), 0.01f);
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, 200));
        Media.await(() -> view.floatingLayout.getTranslationX() == 0);
        assertTrue(floating.FloatingWindow.isShowing());
        // a long one closes the panel: the window goes and the switch turns off
        view.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 90));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 310));
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, 310));
        Media.await(() -> shownPanel() == null);
        assertFalse(floating.FloatingWindow.isShowing());
        assertFalse(AppSettings.getInstance().floatingWindowEnabled);
    }

    @Test
    public void sectionsFollowTheStoredModeAndBroadcastsRefreshThePanel() {
        MusicService service = start();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Stored mode 3 opens the favourites section and hides all-music. Tapping the
        // recently-added header opens it and stores 2, and tapping it again closes it and stores
        // 4. The reads use different defaults, which proves the values were written.
        PrefsUtil.put(app, ".KEY_FLOATING_PLAY_MODE", 3);
        FloatingMusicPlayView view = new FloatingMusicPlayView(service, app);
        assertTrue(view.rbFavoriteOpenClose.isChecked());
        assertEquals(View.VISIBLE, view.favoriteRecycler.getVisibility());
        assertEquals(View.GONE, view.allMusicRecycler.getVisibility());
        view.recentlyTop.performClick();
        assertEquals(View.VISIBLE, view.recentlyRecycler.getVisibility());
        assertEquals(2, PrefsUtil.get(app, ".KEY_FLOATING_PLAY_MODE", 4));
        view.recentlyTop.performClick();
        assertEquals(View.GONE, view.recentlyRecycler.getVisibility());
        assertEquals(4, PrefsUtil.get(app, ".KEY_FLOATING_PLAY_MODE", 0));
        // an unknown stored value opens the queue
        PrefsUtil.put(app, ".KEY_FLOATING_PLAY_MODE", 9);
        FloatingMusicPlayView other = new FloatingMusicPlayView(service, app);
        assertTrue(other.playlistOpenClose.isChecked());
        // The second panel's receivers are removed so that only view reacts to the broadcasts that
        // follow.
        other.unregisterReceivers();
        // the mode button: list -> repeat all, shown by the service's answer
        assertEquals(R.drawable.play_ic07_01, icon(view.modeButton));
        view.modeButton.performClick();
        Media.await(() -> icon(view.modeButton) == R.drawable.play_ic07_03);
        // the service moved on by itself; the panel follows
        PlaybackManager.skip(true);
        Media.await(() -> "Beta".equals(view.currentMusic.getText().toString()));
        assertEquals(1, app.currentPosition);
        // the song's picture opens the app
        view.musicImage.performClick();
        // The image starts MainActivity with FLAG_ACTIVITY_NEW_TASK, which Android needs when an
        // activity is started from a non-activity context such as this service and application.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(com.ralvoza.equalizerplayer.MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void playPauseTickSeekAndFavourite() {
        MusicService service = start();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        long alpha = PlaybackManager.getCurrentSong().getId();
        // "12" is a favourite; song 1 is not, though "12" holds "1"
        query.MusicQuery.addToFavorite(app, Long.parseLong(alpha + "2"));
        FloatingMusicPlayView view = new FloatingMusicPlayView(service, app);
        // Song 1 starts as not a favourite. One tap adds it, making the count 2 (it and 12), and a
        // second tap removes it but leaves 12.
        assertEquals(R.drawable.widget_favorite, icon(view.favoriteButton));
        view.favoriteButton.performClick();
        assertTrue(query.MusicQuery.isSongFavorite(app, alpha));
        assertEquals(R.drawable.widget_favorite_on, icon(view.favoriteButton));
        assertEquals(" (2) ", view.favoriteSize.getText().toString());
        assertEquals(app.getString(R.string.add_to_favorite), ShadowToast.getTextOfLatestToast());
        view.favoriteButton.performClick();
        assertFalse(query.MusicQuery.isSongFavorite(app, alpha));
        assertTrue(query.MusicQuery.isSongFavorite(app, Long.parseLong(alpha + "2")));
        // play: the icon shows the state before the toggle; the tick moves the seek bar
        view.playButton.performClick();
        assertEquals(R.drawable.widget_play_selector, icon(view.playButton));
        Media.await(() -> service.isPlaying() && view.seekBar.getProgress() > 0);
        // The bar's progress is in milliseconds: setting 60000 and ending the drag seeks the
        // service to at least 60000 ms.
        view.seekBar.setProgress(60000);
        view.seekBarListener.onStopTrackingTouch(view.seekBar);
        Media.await(() -> service.getPosition() >= 60000);
        view.playButton.performClick();
        assertEquals(R.drawable.widget_pause_selector, icon(view.playButton));
        Media.await(() -> !service.isPlaying());
        // played from elsewhere (notification, widget): the panel shows it and ticks again
        view.seekBar.setProgress(0);
        PlaybackManager.togglePlayPause();
        Media.await(() -> icon(view.playButton) == R.drawable.widget_play_selector && view.seekBar.getProgress() > 0);
        // The panel's toggle receiver is registered with RECEIVER_NOT_EXPORTED, so it takes
        // broadcasts only from this app.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.intentFilter.hasAction("com.ralvoza.equalizerplayer.action.slide.TOGGLE_PLAY_ACTION") && (w.flags & Context.RECEIVER_NOT_EXPORTED) != 0));
    }

    @Test
    public void aReloadOnPlayWithNoSongsKeepsOneReceiver() {
        MusicService service = start();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        FloatingMusicPlayView view = new FloatingMusicPlayView(service, app);
        // The play button with no song asks the panel to reload; it still listens once.
        app.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.musicservicecommand.notification_play_pause").putExtra("hasSongs", false));
        Media.await(() -> true);
        // Exactly one registration of the toggle action and of systemDialogReceiver means the
        // reload replaced its receivers instead of adding a second set. The receivers are then
        // removed so they do not outlive the test.
        assertEquals(1, shadowOf(app).getRegisteredReceivers().stream().filter(w -> w.intentFilter.hasAction("com.ralvoza.equalizerplayer.action.slide.TOGGLE_PLAY_ACTION")).count());
        assertEquals(1, shadowOf(app).getRegisteredReceivers().stream().filter(w -> w.broadcastReceiver == view.systemDialogReceiver).count());
        view.unregisterReceivers();
    }
}
