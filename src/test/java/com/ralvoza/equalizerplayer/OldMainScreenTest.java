/*
 * Drives the main screen end to end under Robolectric. setUp seeds two songs into the fake media
 * store, grants storage and audio permissions, creates a real MusicService and maps its binder to
 * bindService, then builds and resumes the Paged subclass so the screen binds and fills its
 * sidebar. Each test then clicks the screen's views or calls its static helpers, and waits with
 * Media.await until the service and PlaybackManager reach the expected song, state or position.
 * The debounce clock, the player queue and searchBoxShown are statics, so setUp and tearDown reset
 * them between tests.
 */
package com.ralvoza.equalizerplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.LocalActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.fenvaro.musicplayer5.service.MusicPlayerBinder;
import com.fenvaro.musicplayer5.service.MusicService;
import com.ralvoza.equalizerplayer.ui.FolderTrackRecyclerActivity;
import com.ralvoza.equalizerplayer.ui.NowPlayingRecyclerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import lyricdata.LyricLine;
import unnamed.DefaultLyricSource;
import unnamed.EventDispatcher;
import unnamed.FavoriteChangedEvent;
import unnamed.MusicUtils;
import unnamed.Playlist;

import app.session.PlaybackManager;
import app.theme.PlayerManager;
import model.Song;
import query.MusicQuery;
import testing.Media;

@RunWith(RobolectricTestRunner.class)
public class OldMainScreenTest {
    private Application ctx;
    private ServiceController<MusicService> service;
    private ActivityController<Paged> controller;
    private MainActivity activity;
    /**
     * Both songs as read back from the media store. Some tests compare current() to these objects
     * with ==, so they rely on PlaybackManager handing back the same instances it was given.
     */
    private List<Song> songs;

    @Before
    public void setUp() {
        ctx = (Application) Media.start();
        Media.song("/music/a.mp3", "Alpha", "Ann", "First", 200000);
        Media.song("/music/b.mp3", "Beta", "Bob", "Second", 180000);
        songs = MusicQuery.queryAllSongsRaw(ctx);
        // Fading is off for every test, so the isPlaying and position checks are not taken partway
        // through a fade.
        app.settings.PlaybackSettings.getInstance().setFadeEnabled(ctx, false);
        // The permissions are granted before the activity is built, so the screen's start-up finds
        // them already given.
        shadowOf(ctx).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        // The service is created here and its binder registered for MusicService's component. The
        // screen's bindService therefore connects to this very instance, and tests can inspect it
        // through service.get().
        service = Robolectric.buildService(MusicService.class).create();
        shadowOf(ctx).setComponentNameAndServiceForBindService(new ComponentName(ctx, MusicService.class),
                new MusicPlayerBinder(service.get()));
        // the click debounce is static and the clock starts afresh in each test
        org.robolectric.util.ReflectionHelpers.setStaticField(unnamed.ActivityUtils.class, "lastClick", -500L);
        // setup() runs create, start, resume and visible. Idling the main looper afterwards runs
        // work the start-up posted, such as the service connection, before a test begins.
        controller = Robolectric.buildActivity(Paged.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        // The screen is torn down before the service. The queue and the search flag are statics
        // that would otherwise carry into the next test.
        controller.pause().stop().destroy();
        service.destroy();
        PlayerManager.getInstance().setQueue(null);
        MainActivity.searchBoxShown = false;
    }

    /**
     * The screen with its group's child pages, which LocalActivityManager cannot start under
     * Robolectric (BUILD.md), run as activities of their own: it records each id and page asked for.
     */
    public static class Paged extends MainActivity {
        /**
         * One entry per started page, as "id=SimpleClassName", in request order;
         * groupPagesAndQueueInPanel reads it.
         */
        final List<String> pages = new ArrayList<>();
        /**
         * The most recently started page, so tests can reach its views and window.
         */
        Activity last;

        @Override
        public LocalActivityManager getLocalManager() {
            // A new manager is returned on every call and keeps nothing itself; the record lives
            // in the enclosing Paged fields.
            return new LocalActivityManager(this, true) {
                @Override
                public Window startActivity(String id, Intent intent) {
                    // The intent is resolved through the package manager to the page's full class
                    // name. Only the part after the last dot is recorded.
                    String page = getPackageManager().resolveActivity(intent, 0).activityInfo.name;
                    pages.add(id + "=" + page.substring(page.lastIndexOf('.') + 1));
                    try {
                        // The copied intent gets an explicit class, so Robolectric builds exactly
                        // that activity with the original extras. The page is driven to resumed so
                        // its views exist.
                        last = Robolectric.buildActivity(Class.forName(page).asSubclass(Activity.class),
                                new Intent(intent).setClassName(Paged.this, page)).create().start().resume().get();
                    } catch (ClassNotFoundException e) {
                        // A resolved name with no matching class fails the test at once.
                        throw new AssertionError(e);
                    }
                    // Returning the page's window lets the screen take its decor view into its own
                    // container, which the group test checks through getParent.
                    return last.getWindow();
                }
            };
        }
    }

    /**
     * The song PlaybackManager reports as current, or null before anything is loaded.
     */
    private Song current() {
        return PlaybackManager.getCurrentSong();
    }

    /** J1, J2, J15: started, bound, sidebar built; a "play this file" intent plays it. */
    @Test
    public void startsBindsAndOpensAFile() {
        assertNotNull(activity.musicPlayer);
        // The sidebar list holds seven entries once the screen is set up.
        assertEquals(7, activity.trackListView.getAdapter().getCount());
        // the storage answer (request 123) binds the service no second time
        int bound = shadowOf(ctx).getBoundServiceConnections().size();
        activity.onRequestPermissionsResult(123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(bound, shadowOf(ctx).getBoundServiceConnections().size());
        activity.setIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File("/music/b.mp3"))));
        MainActivity.callHandleIncomingIntent(activity);
        Media.await(() -> current() != null && "Beta".equals(current().getTitle()));
        // After handling, the screen has cleared the intent's data, which shows the file was
        // consumed.
        assertNull(activity.getIntent().getData());
        // A search_songs action arriving while the screen runs only sets searchRequested. The
        // search page itself opens on resume, as searchListsAndPlaysASong shows.
        activity.onNewIntent(new Intent("com.ralvoza.equalizerplayer.search_songs"));
        assertTrue(activity.searchRequested);
    }

    /** J4, J12: tap to play (and its "No song to play" check); the panel opens on the head's tap. */
    @Test
    public void tapToPlayAndPanel() {
        // With no current player the tap only toasts. The player is then restored so that the same
        // tap can act.
        MusicUtils.currentPlayer = null;
        activity.artistText.performClick();
        assertEquals("No song to play", ShadowToast.getTextOfLatestToast());
        MusicUtils.currentPlayer = activity.musicPlayer;
        PlaybackManager.playSongs(songs, 0);
        Media.await(() -> service.get().isPlaying());
        service.get().pause();
        // When paused, a tap on the artist line resumes playback and hides that line.
        activity.artistText.performClick();
        assertEquals(View.GONE, activity.artistText.getVisibility());
        assertTrue(service.get().isPlaying());
        // A tap on the album info expands the panel. Back collapses it instead of leaving the
        // screen, and the static panelExpanded tracks the state.
        activity.albumInfoView.performClick();
        assertTrue(MainActivity.panelExpanded);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(MainActivity.panelExpanded);
    }

    /** J3-J11: play/pause, next/previous, hold-to-scan start, shuffle, repeat, favourite, track info. */
    @Test
    public void controlsPlayback() throws Exception {
        PlaybackManager.playSongs(songs, 0);
        Media.await(() -> service.get().isPlaying());
        // A play tap while playing pauses.
        activity.playButton.performClick();
        assertFalse(service.get().isPlaying());
        // Next waits for songs[1] and back for songs[0], both by identity.
        activity.nextButton.performClick();
        Media.await(() -> current() == songs.get(1));
        activity.backButton.performClick();
        Media.await(() -> current() == songs.get(0));
        // the backward scan's start no longer skips a track (the stray prev() of piece 10)
        MainActivity.scanBack(activity, 0, 0);
        assertEquals(songs.get(0), current());
        // One shuffle tap sets shuffle state 1. The repeat tap that follows sets repeat mode 2 and
        // puts shuffle back to 0, so the two are not left on together.
        activity.shuffleButton.performClick();
        assertEquals(1, activity.musicPlayer.getShuffleState());
        activity.repeatButton.performClick();
        assertEquals(2, activity.musicPlayer.getRepeatMode());
        assertEquals(0, activity.musicPlayer.getShuffleState());
        activity.likeButton.performClick();
        // The like tap stores the playing song, songs[0], as a favourite.
        assertTrue(MusicQuery.isSongFavorite(ctx, songs.get(0).getId()));
        // Two refresh paths are checked: first from the screen's own state, then, after the labels
        // are blanked, from the service.
        MainActivity.callUpdateTrackInfo(activity);
        assertEquals("Ann", activity.artistLabel.getText().toString());
        // the title line shows the song's title, not its file type
        assertEquals("Alpha", activity.formatText.getText().toString());
        activity.artistLabel.setText("");
        activity.formatText.setText("");
        MainActivity.callUpdateTrackInfoByService(activity);
        assertEquals("Ann", activity.artistLabel.getText().toString());
        assertEquals("Alpha", activity.formatText.getText().toString());
        // keyboard: "T" jumps to 40 %
        Media.await(() -> service.get().getDuration() == 200000);
        activity.onKeyDown(KeyEvent.KEYCODE_T, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_T));
        Media.await(() -> Math.abs(service.get().getPosition() - 80000) < 2000);
        assertEquals(80000, service.get().getPosition(), 2000);
        // the progress bar follows the player, and dragging it seeks (J6)
        Media.await(() -> Math.abs(activity.progressSeekBar.getProgress() - 400) < 15);
        shadowOf(activity.progressSeekBar).getOnSeekBarChangeListener().onProgressChanged(activity.progressSeekBar, 250, true);
        Media.await(() -> Math.abs(service.get().getPosition() - 50000) < 2000);
    }

    /** The like button shows the highlighted icon for a favourite, after a tap and after a favourite event. */
    @Test
    public void likeIconFollowsTheFavourite() {
        // The like button acts on the current song, so the test first waits for one.
        Media.await(() -> current() != null);
        // Nothing is a favourite yet. The first tap adds and the second removes, each with its own
        // toast and icon.
        activity.likeButton.performClick();
        assertEquals(ctx.getString(R.string.add_to_favorite), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic7_like_on, shadowOf(activity.likeButton.getDrawable()).getCreatedFromResId());
        activity.likeButton.performClick();
        assertEquals(ctx.getString(R.string.remove_from_favorite), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic7_like, shadowOf(activity.likeButton.getDrawable()).getCreatedFromResId());
        // The favourite is changed behind the screen, then FavoriteChangedEvent is posted. The
        // icon is checked right after post, with no looper idling, so the event reaches the screen
        // synchronously.
        MusicQuery.addToFavorite(ctx, current().getId());
        EventDispatcher.getDefault().post(new FavoriteChangedEvent());
        assertEquals(R.drawable.ic7_like_on, shadowOf(activity.likeButton.getDrawable()).getCreatedFromResId());
    }

    /** Lyrics turned off and on bring the one-line lyric back; a load with no lyric views, for any song, does not crash. */
    @Test
    public void lyricsBackOnAndLoadWithoutViews() {
        // Here the lyric button turns lyrics off and hides the one-line lyric as INVISIBLE, which
        // keeps its space.
        activity.ivLyric.performClick();
        assertEquals(View.INVISIBLE, activity.oneLyricView.getVisibility());
        // The setting is switched back on and the screen is asked to re-read it.
        app.settings.PlaybackSettings.getInstance().setLyricEnabled(ctx, true);
        MainActivity.callUpdateLyricVisibility(activity);
        assertEquals(View.VISIBLE, activity.oneLyricView.getVisibility());
        // The lyric view is removed to show that loadLyrics copes without it. It is restored in
        // finally so the rest of the screen and tearDown find it again.
        com.ralvoza.equalizerplayer.lrc.LyricView views = activity.lyricView;
        activity.lyricView = null;
        try {
            // One id that is not the playing song's and one that is; the loads end with the "no
            // lyrics found" toast.
            activity.loadLyrics(MusicUtils.getCurrentAudioId() + 1, "Beta", "Bob", true);
            activity.loadLyrics(MusicUtils.getCurrentAudioId(), "Alpha", "Ann", true);
        } finally {
            activity.lyricView = views;
        }
        assertEquals(ctx.getString(R.string.lyrics_no_find), ShadowToast.getTextOfLatestToast());
    }

    /** J16, J14, J32: sleep timer set and cancelled; a local .lrc is found; system playlists are copied. */
    @Test
    public void timerLyricsAndPlaylistCopy() throws Exception {
        // the settings screen's vibration and swipe-back switches reach the screen's listener (J32)
        app.settings.PlaybackSettings.getInstance().setVibrationEnabled(ctx, false);
        app.settings.PlaybackSettings.getInstance().setSwipeBackEnabled(ctx, false);
        // Both screen flags read false right after the settings change, so the screen's settings
        // listener has already run.
        assertFalse(activity.enableVibration || activity.slideRightToBack);
        // the lyric switch: the screen's own button and the settings screen's switch are one setting (J14)
        activity.ivLyric.performClick();
        assertEquals(View.GONE, activity.bindLyricButton.getVisibility());
        app.settings.PlaybackSettings.getInstance().setLyricEnabled(ctx, true);
        MainActivity.callUpdateLyricVisibility(activity);
        assertEquals(View.VISIBLE, activity.bindLyricButton.getVisibility());
        // the sidebar's party shuffle and sleep timer go through the command receiver (J15, J31)
        activity.onItemClick(activity.trackListView, null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(2, activity.musicPlayer.getShuffleState());
        // The clock moves on 600 ms before the next row, past the click debounce that setUp reset.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        activity.onItemClick(activity.trackListView, null, 1, 0);
        ShadowLooper.idleMainLooper();
        // Row 1 opens the sleep timer dialog, and its third item sets a timer of 1800000 ms, which
        // is 30 minutes.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertTrue(MusicService.sleepTimerOn);
        assertEquals(1800000, MusicService.sleepTimeMillis);
        // The scheduled alarm's intent is taken now, before the cancel, so that the end of the
        // test can deliver it by hand.
        Intent alarm = shadowOf(shadowOf((android.app.AlarmManager) ctx.getSystemService(android.content.Context.ALARM_SERVICE))
                .getNextScheduledAlarm().operation).getSavedIntent();
        PlaybackManager.playSongs(songs, 0);
        Media.await(() -> service.get().isPlaying());
        // Cancelling clears sleepTimerOn but leaves playback running.
        activity.cancelSleepTimer();
        assertFalse(MusicService.sleepTimerOn);
        assertTrue(service.get().isPlaying());
        // The file holds two timed lines. [00:05.50] is 5 s plus 50 hundredths, which gives 5500
        // ms.
        new File(MainActivity.lrcDir).mkdirs();
        try (FileWriter w = new FileWriter(new File(MainActivity.lrcDir, "a.lrc"))) {
            w.write("[00:01.00]one\n[00:05.50]two\n");
        }
        List<LyricLine> lines = new DefaultLyricSource(ctx).search(ctx, "Alpha", "a");
        assertEquals(2, lines.size());
        assertEquals(5500, lines.get(1).getTime());
        // the screen loads the playing song's lyrics through its loader (J14)
        new File(MainActivity.lrcDir, "a.lrc").renameTo(new File(MainActivity.lrcDir, new File(current().getPath()).getName().replace(".mp3", ".lrc")));
        MainActivity.callUpdateLyricVisibility(activity);
        // Loading runs asynchronously, hence the wait on lyricLines.
        Media.await(() -> activity.lyricLines != null && activity.lyricLines.size() == 2);
        // A song is put into the system playlist named Road, and then the copy into the app's own
        // playlist database runs.
        long list = MusicQuery.getPlaylistIdByName(ctx, "Road");
        MusicQuery.insertSongsIntoPlaylist(ctx, new long[]{songs.get(1).getId()}, list);
        MainActivity.callInitPlaylistForAndroid10(activity);
        List<Playlist> copied = MyApplication.getInstance().playlistDatabase.getAll();
        Playlist road = null;
        for (Playlist p : copied) {
            if ("Road".equals(p.getName())) road = p;
        }
        // Song ids are stored as a comma-terminated list, so a single song with id 7 reads "7,". A
        // missing Road list fails here with a NullPointerException.
        assertEquals(songs.get(1).getId() + ",", road.getSongIds());
        // the sleep alarm, when it fires, makes the player exit
        service.withIntent(alarm).startCommand(0, 9);
        // isStoppedBySelf shows the service stopped itself on receiving the alarm.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /** J32: a first start copies the favourites under their one name and adds no second, empty list. */
    @Test
    public void firstStartCopiesTheFavouritesOnce() {
        Media.await(() -> current() != null);
        long liked = current().getId();
        // The song is liked through the button before the copy runs. The joined names and ids must
        // equal exactly one Favorites entry, so any second list, even an empty one, fails the
        // test.
        activity.likeButton.performClick();
        MainActivity.callInitPlaylistForAndroid10(activity);
        StringBuilder copied = new StringBuilder();
        for (Playlist p : MyApplication.getInstance().playlistDatabase.getAll()) copied.append(p.getName()).append('=').append(p.getSongIds()).append(';');
        assertEquals("Favorites=" + liked + ",;", copied.toString());
    }

    /** J17, J13: each library button opens its page in the group; the queue opens inside the panel. */
    @Test
    public void groupPagesAndQueueInPanel() {
        // controller.get() is the same instance as activity, typed as Paged so its page record is
        // reachable.
        Paged group = controller.get();
        for (View b : new View[]{activity.allSongsButton, activity.controlLayout, activity.artistButton,
                activity.albumButton, activity.folderButton}) {
            // Each click waits 600 ms first, past the click debounce.
            ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
            b.performClick();
        }
        assertEquals("[TrackBrowserRecyclerActivity=TrackBrowserRecyclerActivity,"
                + "  PlaylistBrowserRecyclerActivity=PlaylistBrowserActivity, ArtistAlbumBrowserActivity=ArtistAlbumBrowserActivity,"
                + " AlbumBrowserActivity=AlbumBrowserActivity, FolderBrowserActivity=FolderBrowserActivity]", group.pages.toString());
        // The folder button, clicked last, leaves currentPage at 4 and its page's decor view
        // inside mainContainer.
        assertEquals(4, MainActivity.currentPage);
        View folders = group.last.getWindow().getDecorView();
        assertEquals(activity.mainContainer, folders.getParent());
        // Back detaches the page's view and returns to tab 0 instead of closing the screen.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(folders.getParent());
        assertEquals(0, activity.activeTabIndex);

        // With two songs queued, the menu button opens the now-playing list inside flContainer,
        // and the small album art closes it again.
        PlaybackManager.playSongs(songs, 0);
        activity.btnMenuOpen.performClick();
        NowPlayingRecyclerActivity queue = (NowPlayingRecyclerActivity) group.last;
        assertEquals(activity.flContainer, queue.getWindow().getDecorView().getParent());
        // The queue's adapter fills asynchronously to the two queued songs.
        Media.await(() -> queue.adapter.getItemCount() == 2);
        activity.albumArtSmall.performClick();
        assertNull(queue.getWindow().getDecorView().getParent());
    }

    /** G1 J18: the search button (and a search_songs start) opens the songs page searching; a tap plays a match. */
    @Test
    public void searchListsAndPlaysASong() {
        // The search button starts another activity. The test builds it from the intent
        // Robolectric recorded, so it runs what the screen asked for.
        activity.searchButton.performClick();
        FolderTrackRecyclerActivity page = Robolectric.buildActivity(FolderTrackRecyclerActivity.class,
                shadowOf(ctx).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, page.searchBox.getVisibility());
        // Typing "bet" leaves only "Beta", so the filter ignores case.
        page.filterEdit.setText("bet");
        Media.await(() -> page.tracks.size() == 1);
        // The recycler is measured and laid out by hand. Until layout there are no holders, and
        // findViewHolderForAdapterPosition would return null.
        page.trackRecycler.measure(0, 0);
        page.trackRecycler.layout(0, 0, 480, 800);
        page.trackRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Beta", current().getTitle());
        // A search_songs intent that arrives while paused is acted on at resume, which starts the
        // songs page with comeFromSearch set.
        controller.pause();
        activity.onNewIntent(new Intent("com.ralvoza.equalizerplayer.search_songs"));
        controller.resume();
        assertTrue(shadowOf(ctx).getNextStartedActivity().getBooleanExtra("comeFromSearch", false));
    }

    /** G2 J14: a song page's bulk button, through this screen, opens the bulk editor on its songs. */
    @Test
    public void bulkEditFromASongPage() {
        // The page is opened on the /music folder directly, where both seeded songs live.
        FolderTrackRecyclerActivity page = Robolectric.buildActivity(FolderTrackRecyclerActivity.class,
                new Intent().putExtra("folder", "/music")).setup().get();
        Media.await(() -> page.tracks.size() == 2);
        // The bulk button goes through the main screen, which starts TrackBulkActivity. The editor
        // is built from that started intent.
        page.bulkButton.performClick();
        ShadowLooper.idleMainLooper();
        TrackBulkActivity bulk = Robolectric.buildActivity(TrackBulkActivity.class, shadowOf(ctx).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // The editor's content is a dialog fragment tagged TrackBulkDialogFragment; requireView
        // throws if it has no view yet.
        View root = bulk.getSupportFragmentManager().findFragmentByTag("TrackBulkDialogFragment").requireView();
        // After checkLayout and delete, confirming the dialog removes every song, as the empty
        // query shows, and finishes the editor.
        root.findViewById(R.id.checkLayout).performClick();
        root.findViewById(R.id.btn_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, MusicQuery.queryAllSongsRaw(ctx).size());
        assertTrue(bulk.isFinishing());
    }
}
