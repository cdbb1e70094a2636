/*
 * Checks the old library list pages, each built as an activity on its own over three seeded songs:
 * album and artist counts, the folder page's GotoFolderTrack broadcast, and an artist-filtered
 * track page whose row tap plays that song.
 */
package com.ralvoza.equalizerplayer.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.fenvaro.musicplayer5.service.MusicService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import app.session.PlaybackManager;
import app.theme.PlayerManager;
import testing.Media;

/**
 * J17: the older main screen's library pages. LocalActivityManager cannot start child pages under
 * Robolectric (BUILD.md), so each page runs as an activity of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class OldLibraryPagesTest {
    /**
     * Created late in the test, so tearDown checks it for null.
     */
    private ServiceController<MusicService> service;

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        PlayerManager.getInstance().setQueue(null);
    }

    @Test
    public void pagesListAndPlay() {
        Context ctx = Media.start();
        Media.song("/music/a.mp3", "Alpha", "Ann", "First", 200000);
        Media.song("/music/b.mp3", "Beta", "Bob", "Second", 180000);
        Media.song("/music/c.mp3", "Gamma", "Ann", "First", 90000);
        AlbumBrowserActivity albums = Robolectric.buildActivity(AlbumBrowserActivity.class).setup().get();
        // Albums First and Second give 2 rows; artists Ann and Bob also give 2.
        assertEquals(2, albums.listView.getAdapter().getCount());
        ArtistAlbumBrowserActivity artists = Robolectric.buildActivity(ArtistAlbumBrowserActivity.class).setup().get();
        assertEquals(2, artists.listView.getAdapter().getCount());
        // A folder opens its track page through the main screen's GotoFolderTrack.
        FolderBrowserActivity folders = Robolectric.buildActivity(FolderBrowserActivity.class).setup().get();
        // All three songs sit directly under /music, so the first folder row is that folder.
        folders.listView.performItemClick(null, 0, 0);
        // Picks the first broadcast whose action is GotoFolderTrack.
        Intent go = org.robolectric.Shadows.shadowOf((android.app.Application) ctx).getBroadcastIntents().stream()
                .filter(i -> "com.ralvoza.equalizerplayer.GotoFolderTrack".equals(i.getAction())).findFirst().get();
        assertEquals("/music", go.getStringExtra("folder"));
        Intent ann = new Intent(ctx, TrackBrowserRecyclerActivity.class).putExtra("artist", "Ann");
        TrackBrowserRecyclerActivity tracks = Robolectric.buildActivity(TrackBrowserRecyclerActivity.class, ann).setup().get();
        // Ann has Alpha and Gamma, so 2 rows.
        assertEquals(2, tracks.listView.getAdapter().getCount());
        service = Robolectric.buildService(MusicService.class).create();
        // The service restores a queue of all songs at start; the tap must come after it.
        Media.await(() -> PlaybackManager.getQueue().size() == 3);
        // Position 1 in Ann's list is Gamma, which must become the current song.
        tracks.listView.performItemClick(null, 1, 1);
        Media.await(() -> PlaybackManager.getCurrentSong() != null && "Gamma".equals(PlaybackManager.getCurrentSong().getTitle()));
    }
}
