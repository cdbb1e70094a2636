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

import java.util.List;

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
        songs = MusicQuery.queryAllSongsRaw(ctx);
        app.settings.PlaybackSettings.getInstance().setFadeEnabled(ctx, false);
        controller = Robolectric.buildService(MusicService.class).create();
        service = controller.get();
    }

    @After
    public void tearDown() {
        if (MusicService.getInstance() != null) controller.destroy();
        PlayerManager.getInstance().setQueue(null);
    }

    private void playAt(int index) {
        PlaybackManager.playSongs(songs, index);
        Media.await(() -> service.isPlaying() && PlaybackManager.getCurrentSong() == songs.get(index));
    }

    /** Whether the service sent the action (of the app's prefix). */
    private boolean sent(String action) {
        return shadowOf((android.app.Application) ctx).getBroadcastIntents().stream()
                .anyMatch(i -> ("com.ralvoza.equalizerplayer." + action).equals(i.getAction()));
    }

    @Test
    public void restoresAllSongsAtStartThenPlaysAQueue() {
        Media.await(() -> PlaybackManager.getQueue().size() == 3);
        assertFalse(service.isPlaying());
        playAt(1);
        assertEquals("Beta", PlaybackManager.getCurrentSong().getTitle());
        assertEquals(180000, service.getDuration());
        assertTrue(sent("UPDATE_MUSIC_INFO"));
        Media.await(() -> shadowOf(service).getLastForegroundNotification() != null);
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("Beta", n.extras.getString(Notification.EXTRA_TITLE));
        MediaControllerCompat mc = new MediaControllerCompat(ctx, service.getSessionToken());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, mc.getPlaybackState().getState());
    }
}
