/*
 * Robolectric tests of the home activity. Each test seeds songs through Home.device, launches
 * MainActivity with an optional intent action, and then drives it with clicks, drawer-menu actions
 * and broadcasts. Small helpers read text views, find the fragment held in main_container, run
 * drawer items and report the class of the next started activity. Every helper reads the activity
 * kept by start, so start must be called first. tearDown stops the fixture after each test.
 */
package com.fenvaro.musicplayer5.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvaro.musicbase.activity.SuspensionPermissionActivity;
import com.fenvaro.musicbase.tempo.TempoFragment;
import com.fenvaro.musicplayer5.service.MusicService;
import com.fenvaro.musicplayer5.ui.view.SearchToolbar;
import com.ralvoza.equalizerplayer.slidingUp.SlidingUpPanelLayout;
import com.fenvaro.videolibrary.ui.ContentActivity;
import com.google.android.material.navigation.NavigationView;
import com.ralvoza.equalizerplayer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.playlist.AlbumFragment;
import app.playlist.PlaylistFragment2;
import app.playlist.QueueFragment;
import app.playlist.TrackListFragment;
import app.session.PlaybackManager;
import testing.Home;
import testing.Media;
import testing.Screens;
import util.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * This field is set by start and read by every helper; it stays null until a test calls start.
     */
    private MainActivity home;

    @After
    public void tearDown() {
        Home.stop();
    }

    /**
     * Songs are given as "title:artist" strings, and an empty list leaves the device with no
     * music.
     */
    private MainActivity start(String action, String... songs) {
        Home.device(songs);
        home = Home.launch(action).get();
        return home;
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private Fragment top() {
        // Returns null when main_container holds no fragment, which is how the back-order test
        // recognises the bare home screen.
        return home.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private void nav(int id) {
        ((NavigationView) home.findViewById(R.id.navigation)).getMenu().performIdentifierAction(id, 0);
        // Menu actions can post their work, so the main looper is idled before the caller checks
        // the result.
        Screens.idle();
    }

    private String nextStarted() {
        // Each call consumes the next started intent, so checks made one after another see
        // successive starts; it returns null when nothing was started.
        Intent i = shadowOf(home).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Jobs 8, 29: the now-playing bar shows the restored song; with no song the panel is locked. */
    @Test
    public void nowPlayingBarShowsCurrentSongOrEmptyText() {
        // With songs present, the bar shows the first seeded song, split into its title and artist
        // views.
        start(null, "Alpha:Ann", "Beta:Bob");
        assertEquals("Alpha", text(R.id.tv_music));
        assertEquals("Ann", text(R.id.tv_artist));
        assertEquals(View.GONE, home.findViewById(R.id.emptyText).getVisibility());
        SlidingUpPanelLayout panel = home.findViewById(R.id.slideLayout);
        Screens.click(home.getWindow().getDecorView(), R.id.titleLayout);
        assertTrue(panel.isPanelExpanded());
        Screens.click(home.getWindow().getDecorView(), R.id.iv_dropdown);
        assertFalse(panel.isPanelExpanded());
        // The fixture is stopped by hand so that the second start in the same test begins from an
        // empty device.
        Home.stop();

        start(null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.emptyText).getVisibility());
        // With no song the sliding panel is disabled, so it cannot be dragged open.
        assertFalse(((SlidingUpPanelLayout) home.findViewById(R.id.slideLayout)).isSlidingEnabled());
    }

    /** Jobs 9, 35: started with no songs, a tap on the placeholder plays the first song that came since. */
    @Test
    public void emptyTextPlaysTheFirstSongThatCame() {
        start(null);
        // Beta is added before Alpha, yet the assertion below expects Alpha on the bar after the
        // placeholder is tapped.
        Media.song("/music/b.mp3", "Beta", "Bob", "B", 60000);
        Media.song("/music/a.mp3", "Alpha", "Ann", "A", 60000);
        Screens.click(home.getWindow().getDecorView(), R.id.emptyText);
        Media.await(() -> MusicService.getInstance().isPlaying());
        assertEquals("Alpha", text(R.id.tv_music));
    }

    /** Job 29: new tags written from a list row's menu show on the bar of the playing song. */
    @Test
    public void editedTagsReachTheNowPlayingBar() {
        start(null, "Alpha:Ann");
        Screens.click(home.getWindow().getDecorView(), R.id.item_track);
        // Opens the overflow menu of the first row in the track list that the tile click has just
        // shown.
        Screens.row(top().requireView(), R.id.rv_track, 0).findViewById(R.id.item_more).performClick();
        // Runs popup item 6; the next line then takes whatever dialog opened as the edit dialog.
        org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(6, 0);
        android.app.Dialog edit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.tv_title)).setText("Omega");
        ((TextView) edit.findViewById(R.id.tv_artist)).setText("Zed");
        Screens.click(edit.getWindow().getDecorView(), R.id.confirm);
        // There is no wait here, so the bar must already hold the new tags when confirm returns.
        assertEquals("Omega", text(R.id.tv_music));
        assertEquals("Zed", text(R.id.tv_artist));
    }

    /** Jobs 9-12: play/pause, next, play mode and favourite act on the service and redraw. */
    @Test
    public void playerControlsDriveTheService() {
        start(null, "Alpha:Ann", "Beta:Bob");
        View root = home.getWindow().getDecorView();
        Screens.click(root, R.id.iv_bottom_play);
        Media.await(() -> MusicService.getInstance().isPlaying());
        Screens.click(root, R.id.iv_next);
        Media.await(() -> "Beta".equals(text(R.id.tv_music)));
        // The play mode cycles through four values, so a click moves 1 to 2 and wraps 3 around to
        // 0.
        int mode = AppSettings.getInstance().playMode;
        Screens.click(root, R.id.iv_play_mode);
        assertEquals((mode + 1) % 4, AppSettings.getInstance().playMode);
        Screens.click(root, R.id.iv_favorite);
        assertTrue(PlaybackManager.isFavorite(home));
        // Job 15: the progress loop fills the seek bar and times while playing
        Media.await(() -> text(R.id.tv_duration).equals("02:01"));
    }

    /** Job 5: a library tile opens its list after the permission; job 6: videos open the video library. */
    @Test
    public void libraryTilesOpenTheirScreens() {
        start(null, "Alpha:Ann");
        View root = home.getWindow().getDecorView();
        Screens.click(root, R.id.item_track);
        assertTrue(top() instanceof TrackListFragment);
        Screens.click(root, R.id.item_album);
        assertTrue(top() instanceof AlbumFragment);
        // Back pops the album list off the back stack, which leaves the track list on top again.
        home.onBackPressed();
        Screens.idle();
        assertTrue(top() instanceof TrackListFragment);
        Screens.click(root, R.id.item_video);
        // The video tile opens another activity, so it is checked through the started intent
        // rather than the fragment container.
        assertEquals(ContentActivity.class.getName(), nextStarted());
    }

    /** Job 7 and job 1's search action: empty text is refused with a toast; a name lists its results. */
    @Test
    public void searchOpensResultsOrRefusesEmptyText() {
        // Launching with this action puts the toolbar into search mode at start.
        start("com.ralvoza.equalizerplayer.search_songs", "Alpha:Ann");
        SearchToolbar toolbar = home.findViewById(R.id.toolbar);
        assertTrue(toolbar.isSearchMode());
        // Once the action has been handled, the intent's action has been replaced with an empty
        // string.
        assertEquals("", home.getIntent().getAction());
        EditTextAccess.submit(toolbar, "");
        // Empty text changes nothing on screen; it only shows the name_is_null toast.
        assertEquals(home.getString(R.string.name_is_null), Screens.toast());
        EditTextAccess.submit(toolbar, "Alpha");
        Screens.idle();
        assertTrue(top() instanceof PlaylistFragment2);
        // A successful search also takes the toolbar out of search mode.
        assertFalse(toolbar.isSearchMode());
    }

    /** Jobs 14, 16: the queue and the tempo panel open; a speed change shows on the bar. */
    @Test
    public void queueAndTempoPanelsOpen() {
        start(null, "Alpha:Ann");
        View root = home.getWindow().getDecorView();
        Screens.click(root, R.id.iv_bottom_queue);
        // The queue panel is found using its class's simple name as the tag, while the tempo panel
        // below uses a literal tag.
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag(QueueFragment.class.getSimpleName()));
        Screens.click(root, R.id.iv_speed);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("TempoDialogFragment") instanceof TempoFragment);
        // The speed listener is called directly, and the bar shows the value with one decimal
        // followed by x, so 1.5f reads "1.5x".
        home.onSpeedChanged(1.5f);
        assertEquals("1.5x", text(R.id.tv_speed));
    }

    /** Jobs 18-24: the drawer's items open their screens. */
    @Test
    public void drawerItemsOpenTheirScreens() {
        start(null, "Alpha:Ann");
        // Each nav call starts at most one activity, and that start is consumed right after it,
        // which keeps the checks in step.
        nav(R.id.nav_widget);
        assertEquals("com.fenvaro.musicwidgetlib.widget.WidgetActivity", nextStarted());
        nav(R.id.nav_theme);
        assertEquals(ThemeActivity.class.getName(), nextStarted());
        nav(R.id.nav_setting);
        assertEquals(SettingActivity.class.getName(), nextStarted());
        nav(R.id.nav_carmode);
        assertEquals(CarModeActivity.class.getName(), nextStarted());
        nav(R.id.nav_marquee);
        // Unlike the items above it, this item starts its activity for a result, with request code
        // 123.
        assertEquals(123, shadowOf(home).getNextStartedActivityForResult().requestCode);
        nav(R.id.nav_rate);
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
        nav(R.id.nav_cutter);
        // The cutter item does not start an activity; it opens the track list inside this screen.
        assertTrue(top() instanceof TrackListFragment);
        NavigationView navigation = home.findViewById(R.id.navigation);
        assertFalse(navigation.getMenu().findItem(R.id.nav_pro).isVisible());
    }

    /** Job 20: the floating player switch without the overlay permission asks for it and stays off. */
    @Test
    public void slideSwitchAsksForOverlayPermission() {
        start(null, "Alpha:Ann");
        CheckBox slide = home.findViewById(R.id.cb_slide_music);
        // Without the overlay permission, checking the box starts SuspensionPermissionActivity
        // with permissionType 100, unchecks the box again and leaves the setting off.
        slide.setChecked(true);
        Intent asked = shadowOf(home).getNextStartedActivity();
        assertEquals(SuspensionPermissionActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals(100, asked.getIntExtra("permissionType", 0));
        assertFalse(slide.isChecked());
        assertFalse(AppSettings.getInstance().floatingWindowEnabled);
    }

    /** Job 17: a sleep timer shows its time left in the drawer and pauses at its end. */
    @Test
    public void sleepTimerCountsDownAndPauses() {
        start(null, "Alpha:Ann");
        PlaybackManager.togglePlayPause();
        Media.await(() -> PlaybackManager.isPlaying());
        nav(R.id.nav_sleep_timer);
        // Sets a 2000 ms timer whose end action toggles play and pause, which pauses the song
        // started above.
        timerdialog.SleepTimerDialog.startTimer(home, 2000, PlaybackManager::togglePlayPause);
        Screens.idle();
        // While the timer counts down the drawer label is not empty; when the timer ends it is
        // cleared to an empty string.
        assertFalse(text(R.id.tv_sleep_time).isEmpty());
        Media.await(() -> !PlaybackManager.isPlaying());
        assertEquals("", text(R.id.tv_sleep_time));
    }

    /** Job 26: the service's exit broadcast restarts the home screen. */
    @Test
    public void exitBroadcastRestartsHomeScreen() {
        start(null, "Alpha:Ann");
        // On this broadcast the activity starts a fresh MainActivity and finishes itself.
        home.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.action.MAIN_EXIT_ACTION"));
        Screens.idle();
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(home.isFinishing());
    }

    /** Jobs 13, 27: the song menu pops up; Back closes the drawer, then the player, then a list. */
    @Test
    public void songMenuAndBackOrder() {
        start(null, "Alpha:Ann");
        View root = home.getWindow().getDecorView();
        Screens.click(root, R.id.iv_more);
        assertNotNull(org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu());
        Screens.click(root, R.id.item_track);
        androidx.drawerlayout.widget.DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        // Opened without animation, the drawer counts as open at once, so the first Back closes it
        // and leaves the track list in place.
        drawer.openDrawer(androidx.core.view.GravityCompat.START, false);
        home.onBackPressed();
        Screens.idle();
        assertTrue(top() instanceof TrackListFragment);
        // the drawer slides shut on drawing frames, which Robolectric does not run; finish it
        drawer.closeDrawer(androidx.core.view.GravityCompat.START, false);
        // Expanding the player panel makes the next Back collapse the panel rather than pop the
        // list.
        Screens.click(root, R.id.titleLayout);
        home.onBackPressed();
        Screens.idle();
        assertFalse(((SlidingUpPanelLayout) home.findViewById(R.id.slideLayout)).isPanelExpanded());
        assertTrue(top() instanceof TrackListFragment);
        home.onBackPressed();
        Screens.idle();
        // The third Back pops the track list, which leaves main_container empty.
        assertNull(top());
    }

    /** Job 5: without the storage permission a tile opens nothing. */
    @Test
    public void tileWithoutPermissionOpensNothing() {
        start(null, "Alpha:Ann");
        // The permission is denied after launch, so the tile click finds it missing and opens
        // nothing.
        shadowOf(home.getApplication()).denyPermissions(android.Manifest.permission.READ_MEDIA_AUDIO);
        Screens.click(home.getWindow().getDecorView(), R.id.item_artist);
        assertNull(top());
    }
}
