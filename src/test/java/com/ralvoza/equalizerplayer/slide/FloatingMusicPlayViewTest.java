package com.ralvoza.equalizerplayer.slide;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import com.fenvaro.musicplayer5.service.MusicService;
import com.ralvoza.equalizerplayer.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.session.PlaybackManager;
import app.theme.PlayerManager;
import testing.Media;
import unnamed.SlideListAdapter;

@RunWith(RobolectricTestRunner.class)
public class FloatingMusicPlayViewTest {
    private ServiceController<MusicService> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
        PlayerManager.getInstance().setQueue(null);
    }

    @Test
    public void showsTheTrackPlaysARowAndDrivesTheService() {
        Media.start();
        Media.song("/music/a.mp3", "Alpha", "Ann", "First", 200000);
        Media.song("/music/b.mp3", "Beta", "Bob", "Second", 180000);
        Media.song("/music/c.mp3", "Gamma", "Cid", "Third", 150000);
        controller = Robolectric.buildService(MusicService.class).create();
        MusicService service = controller.get();
        Media.await(() -> PlaybackManager.getQueue().size() == 3 && PlaybackManager.getCurrentSong() != null);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        FloatingMusicPlayView view = new FloatingMusicPlayView(service, app);
        // current track and the four counts
        assertEquals("Alpha", view.currentMusic.getText().toString());
        assertEquals("Ann", view.musicArtist.getText().toString());
        assertEquals(" (3) ", view.allMusicSize.getText().toString());
        assertEquals(" (3) ", view.playlistSize.getText().toString());
        assertEquals(" (3) ", view.recentlySize.getText().toString());
        assertEquals(" (0) ", view.favoriteSize.getText().toString());
        // a tap on the all-music list's third row plays that track, in the all-music order
        SlideListAdapter.Holder row = view.allMusicAdapter.onCreateViewHolder(new FrameLayout(app), 0);
        view.allMusicAdapter.onBindViewHolder(row, 2);
        row.title.performClick();
        Media.await(() -> "Gamma".equals(PlaybackManager.getCurrentSong().getTitle()));
        assertEquals(view.modeAll, view.playMode);
        Media.await(() -> "Gamma".equals(view.currentMusic.getText().toString()));
        // transport buttons reach the service through its broadcasts
        view.previousButton.performClick();
        Media.await(() -> "Beta".equals(PlaybackManager.getCurrentSong().getTitle()));
        view.nextButton.performClick();
        Media.await(() -> "Gamma".equals(PlaybackManager.getCurrentSong().getTitle()));
    }
}
