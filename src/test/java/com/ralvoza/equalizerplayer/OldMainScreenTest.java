package com.ralvoza.equalizerplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.fenvaro.musicplayer5.service.MusicPlayerBinder;
import com.fenvaro.musicplayer5.service.MusicService;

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

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import lyricdata.LyricLine;
import unnamed.DefaultLyricSource;
import unnamed.MusicUtils;
import unnamed.Playlist2;

import app.session.PlaybackManager;
import app.theme.PlayerManager;
import model.Song;
import query.MusicQuery;
import testing.Media;

@RunWith(RobolectricTestRunner.class)
public class OldMainScreenTest {
    private Application ctx;
    private ServiceController<MusicService> service;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private List<Song> songs;

    @Before
    public void setUp() {
        ctx = (Application) Media.start();
        Media.song("/music/a.mp3", "Alpha", "Ann", "First", 200000);
        Media.song("/music/b.mp3", "Beta", "Bob", "Second", 180000);
        songs = MusicQuery.queryAllSongsRaw(ctx);
        app.settings.PlaybackSettings.getInstance().setFadeEnabled(ctx, false);
        shadowOf(ctx).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        service = Robolectric.buildService(MusicService.class).create();
        shadowOf(ctx).setComponentNameAndServiceForBindService(new ComponentName(ctx, MusicService.class),
                new MusicPlayerBinder(service.get()));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        service.destroy();
        PlayerManager.getInstance().setQueue(null);
    }

    private Song current() {
        return PlaybackManager.getCurrentSong();
    }

    /** J1, J2, J15: started, bound, sidebar built; a "play this file" intent plays it. */
    @Test
    public void startsBindsAndOpensAFile() {
        assertNotNull(activity.musicPlayer);
        assertEquals(7, activity.trackListView.getAdapter().getCount());
        activity.setIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File("/music/b.mp3"))));
        MainActivity.callHandleIncomingIntent(activity);
        Media.await(() -> current() != null && "Beta".equals(current().getTitle()));
        assertNull(activity.getIntent().getData());
        activity.onNewIntent(new Intent("com.ralvoza.equalizerplayer.search_songs"));
        assertTrue(activity.searchRequested);
    }

    /** J4, J12: tap to play (and its "No song to play" check); the panel opens on the head's tap. */
    @Test
    public void tapToPlayAndPanel() {
        MusicUtils.currentPlayer = null;
        activity.artistText.performClick();
        assertEquals("No song to play", ShadowToast.getTextOfLatestToast());
        MusicUtils.currentPlayer = activity.musicPlayer;
        PlaybackManager.playSongs(songs, 0);
        Media.await(() -> service.get().isPlaying());
        service.get().pause();
        activity.artistText.performClick();
        assertEquals(View.GONE, activity.artistText.getVisibility());
        assertTrue(service.get().isPlaying());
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
        activity.playButton.performClick();
        assertFalse(service.get().isPlaying());
        activity.nextButton.performClick();
        Media.await(() -> current() == songs.get(1));
        activity.backButton.performClick();
        Media.await(() -> current() == songs.get(0));
        // the backward scan's start no longer skips a track (the stray prev() of piece 10)
        MainActivity.scanBack(activity, 0, 0);
        assertEquals(songs.get(0), current());
        activity.ivAlbum.performClick();
        assertEquals(1, activity.musicPlayer.getShuffleState());
        activity.coverButton.performClick();
        assertEquals(2, activity.musicPlayer.getRepeatMode());
        assertEquals(0, activity.musicPlayer.getShuffleState());
        activity.likeButton.performClick();
        assertTrue(MusicQuery.isSongFavorite(ctx, songs.get(0).getId()));
        MainActivity.callUpdateTrackInfo(activity);
        assertEquals("Ann", activity.artistLabel.getText().toString());
        // keyboard: "T" jumps to 40 %
        Media.await(() -> service.get().getDuration() == 200000);
        activity.onKeyDown(KeyEvent.KEYCODE_T, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_T));
        Media.await(() -> Math.abs(service.get().getPosition() - 80000) < 2000);
        assertEquals(80000, service.get().getPosition(), 2000);
    }

    /** J16, J14, J32: sleep timer set and cancelled; a local .lrc is found; system playlists are copied. */
    @Test
    public void timerLyricsAndPlaylistCopy() throws Exception {
        activity.setSleepTimer(600);
        assertTrue(MusicService.sleepTimerOn);
        activity.cancelSleepTimer();
        assertFalse(MusicService.sleepTimerOn);
        new File(MainActivity.lrcDir).mkdirs();
        try (FileWriter w = new FileWriter(new File(MainActivity.lrcDir, "a.lrc"))) {
            w.write("[00:01.00]one\n[00:05.50]two\n");
        }
        List<LyricLine> lines = new DefaultLyricSource(ctx).search(ctx, "Alpha", "a");
        assertEquals(2, lines.size());
        assertEquals(5500, lines.get(1).getTime());
        long list = MusicQuery.getPlaylistIdByName(ctx, "Road");
        MusicQuery.insertSongsIntoPlaylist(ctx, new long[]{songs.get(1).getId()}, list);
        MainActivity.callInitPlaylistForAndroid10(activity);
        List<Playlist2> copied = MyApplication.getInstance().playlistDatabase.getAll();
        assertEquals(songs.get(1).getId() + ",", copied.get(0).getSongIds());
        assertEquals("Favorites", copied.get(copied.size() - 1).getName());
    }
}
