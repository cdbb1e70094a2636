/*
 * Tests NowPlayingRecyclerActivity, the page that shows MusicService's current queue through
 * PlaybackManager. Drags and the row menu must change the service's queue and keep its queue
 * position on the playing song. The song-change and playlist_addsongs broadcasts must update the
 * page, and a TrackDiffTask refresh must match a queue that has lost or swapped songs. Each test
 * seeds songs, creates the service and waits for its restored queue before building the activity.
 * tearDown destroys the service without a null check, so every test must create it.
 */
package com.ralvoza.equalizerplayer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.musicplayer5.service.MusicService;
import com.ralvoza.equalizerplayer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPopupMenu;

import app.session.PlaybackManager;
import app.theme.PlayerManager;
import query.MusicQuery;
import testing.Media;

@RunWith(RobolectricTestRunner.class)
public class NowPlayingRecyclerActivityTest {
    private ServiceController<MusicService> service;

    @After
    public void tearDown() {
        service.destroy();
        PlayerManager.getInstance().setQueue(null);
    }

    /**
     * Joins the first letter of each song in the service queue, so Beta, Gamma, Alpha gives "BGA".
     */
    private String titles() {
        StringBuilder sb = new StringBuilder();
        for (model.Song s : PlaybackManager.getQueue()) sb.append(s.getTitle().charAt(0));
        return sb.toString();
    }

    @Test
    public void listsTheQueueAndItsDragAndMenuChangeTheServiceQueue() {
        Context ctx = Media.start();
        Media.song("/music/a.mp3", "Alpha", "Ann", "First", 200000);
        Media.song("/music/b.mp3", "Beta", "Bob", "Second", 180000);
        Media.song("/music/c.mp3", "Gamma", "Ann", "First", 90000);
        service = Robolectric.buildService(MusicService.class).create();
        Media.await(() -> PlaybackManager.getQueue().size() == 3);
        // Playing from index 0 makes Alpha current, so the drags and removals below can be checked
        // against the service's queue position.
        PlaybackManager.playSongs(MusicQuery.queryAllSongsRaw(ctx), 0);
        Media.await(() -> service.get().isPlaying());
        // Opened the way the older main screen opens its now-playing page.
        Intent intent = new Intent(Intent.ACTION_EDIT).setDataAndType(Uri.EMPTY, "com.ralvoza.equalizerplayer/nowplayingtrack2")
                .putExtra("playlist", "nowplaying");
        // The manifest must resolve ACTION_EDIT with this MIME type to the page, as the older main
        // screen relies on.
        assertNotNull(ctx.getPackageManager().resolveActivity(intent, 0));
        NowPlayingRecyclerActivity a = Robolectric.buildActivity(NowPlayingRecyclerActivity.class, intent).setup().get();
        Media.await(() -> a.adapter.getItemCount() == 3);
        RecyclerView list = a.findViewById(R.id.track_recyclerview);
        list.measure(0, 0);
        // A fixed-size layout pass binds holders so rows can be found by adapter position.
        list.layout(0, 0, 480, 800);

        // Drag Alpha (playing) below Gamma: the service's queue follows, Alpha stays current.
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // Moving one step at a time from 0 past 1 to 2 gives B, G, A; Alpha stays current, so the
        // service's queue position goes from 0 to 2.
        a.adapter.onItemDragStart(first);
        a.adapter.onItemDragMoving(first, list.findViewHolderForAdapterPosition(1));
        a.adapter.onItemDragMoving(first, list.findViewHolderForAdapterPosition(2));
        a.adapter.onItemDragEnd(first);
        assertEquals("BGA", titles());
        assertEquals(2, service.get().getQueuePosition());

        // Row menu: remove Beta from the queue.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.track_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Item 1 is remove; removing Beta, which is before the playing Alpha, shifts Alpha's queue
        // position from 2 to 1.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        assertEquals("GA", titles());
        assertEquals(2, a.tracks.size());
        assertEquals(1, service.get().getQueuePosition());
        // An index one past the end is ignored.
        a.onTrackInfoEdited(2, "t", "al", "ar");
        a.onTrackDeleted(2);
        assertEquals(2, a.tracks.size());

        // Broadcasts: the service's song change marks the playing row; playlist_addsongs reloads the queue.
        assertTrue(shadowOf(a.getApplication()).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver == a.receiver && (w.flags & Context.RECEIVER_NOT_EXPORTED) != 0));
        // Resetting to -1 means the wait can only pass once the service's song-change broadcast
        // has marked row 0.
        a.adapter.setPlayingPosition(-1);
        PlaybackManager.playAt(0);
        Media.await(() -> a.adapter.getPlayingPosition() == 0);
        // Replaying the whole library makes the queue A, B, G again; playlist_addsongs makes the
        // page reload it to three rows.
        PlaybackManager.playSongs(MusicQuery.queryAllSongsRaw(ctx), 0);
        a.sendBroadcast(new Intent("com.ralvoza.equalizerplayer.playlist_addsongs"));
        Media.await(() -> a.tracks.size() == 3);
        // Removing the playing row (Alpha) plays the next song, now at its index.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.track_more).performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        // Removing the playing Alpha leaves B, G; the 180000 ms duration shows the next song,
        // Beta, now at index 0, is loaded and playing.
        assertEquals("BG", titles());
        Media.await(() -> service.get().getDuration() == 180000 && service.get().isPlaying());
    }

    @Test
    public void aQueueRefreshAfterSongsGoOrChangeShowsTheQueueAsItIsNow() {
        Context ctx = Media.start();
        Media.song("/music/a.mp3", "Alpha", "Ann", "First", 200000);
        Media.song("/music/b.mp3", "Beta", "Bob", "Second", 180000);
        Media.song("/music/c.mp3", "Chi", "Cid", "Third", 90000);
        Media.song("/music/d.mp3", "Delta", "Dan", "Fourth", 90000);
        service = Robolectric.buildService(MusicService.class).create();
        Media.await(() -> PlaybackManager.getQueue().size() == 4);
        // The library in order A, B, C, D, from which the queue is later replaced by subsets.
        java.util.List<model.Song> all = MusicQuery.queryAllSongsRaw(ctx);
        NowPlayingRecyclerActivity a = Robolectric.buildActivity(NowPlayingRecyclerActivity.class).setup().get();
        Media.await(() -> a.adapter.getItemCount() == 4);
        // Two neighbouring songs leave the queue: both rows go.
        PlaybackManager.playSongs(java.util.Arrays.asList(all.get(0), all.get(3)), 0);
        // TrackDiffTask is an inner AsyncTask of the page; FINISHED means its result has reached
        // the adapter.
        android.os.AsyncTask<?, ?, ?> refresh = a.new TrackDiffTask().execute();
        Media.await(() -> refresh.getStatus() == android.os.AsyncTask.Status.FINISHED);
        // A queue of A and D from A, B, C, D removes two neighbouring rows at once.
        assertEquals("AD", rows(a));
        // One song swapped for another: the same number of rows, the new song among them.
        PlaybackManager.playSongs(java.util.Arrays.asList(all.get(0), all.get(1)), 0);
        android.os.AsyncTask<?, ?, ?> swap = a.new TrackDiffTask().execute();
        Media.await(() -> swap.getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertEquals("AB", rows(a));
        assertEquals(2, a.adapter.getItemCount());
    }

    /**
     * Same shape as titles(), but reads the page's own tracks rather than the service queue.
     */
    private static String rows(NowPlayingRecyclerActivity a) {
        StringBuilder sb = new StringBuilder();
        for (model.Song s : a.tracks) sb.append(s.getTitle().charAt(0));
        return sb.toString();
    }
}
