/*
 * Drives FolderTrackRecyclerActivity under Robolectric over songs seeded through Media, covering
 * the folder, album and playlist pages: listing, search filtering, playing from a row or shuffled,
 * reloading after MediaStore changes, playlist editing and closing. Each test seeds songs and
 * builds the activity from an Intent whose extras choose the page, then uses Media.await before
 * asserting, because the page loads its rows asynchronously. When MusicService is built it shares
 * its queue through PlaybackManager, so a test that taps a row must wait for that queue first.
 * tearDown resets the service and static state, because PlayerManager's queue and
 * MainActivity.searchBoxShown would otherwise carry into the next test.
 */
package com.ralvoza.equalizerplayer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.musicplayer5.service.MusicService;
import com.ralvoza.equalizerplayer.MainActivity;
import com.ralvoza.equalizerplayer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import app.session.PlaybackManager;
import app.theme.PlayerManager;
import query.MusicQuery;
import testing.Media;

@RunWith(RobolectricTestRunner.class)
public class FolderTrackRecyclerActivityTest {
    /**
     * Only the first test creates the service, so the field stays null in the others and tearDown
     * checks for that.
     */
    private ServiceController<MusicService> service;

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        // PlayerManager is a singleton and searchBoxShown is static, and the search test sets it
        // to true, so both are reset for the next test.
        PlayerManager.getInstance().setQueue(null);
        MainActivity.searchBoxShown = false;
    }

    /**
     * Gives the list a fixed 480 by 800 box so that a layout pass binds view holders; without it
     * findViewHolderForAdapterPosition finds no holder to click or drag.
     */
    private static RecyclerView layout(FolderTrackRecyclerActivity a) {
        RecyclerView list = a.findViewById(R.id.track_recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void listsAFolderSearchesItAndPlaysFromARowOrShuffled() {
        Media.start();
        // Two songs sit in /music/rock and one in /music/pop, so the rock page must show exactly
        // two songs.
        Media.song("/music/rock/a.mp3", "Alpha", "Ann", "First", 200000);
        Media.song("/music/rock/b.mp3", "Beta", "Bob", "Second", 180000);
        Media.song("/music/pop/c.mp3", "Gamma", "Ann", "First", 90000);
        // The service restores a queue of all three songs when it starts; waiting for size 3 keeps
        // the row tap below from racing that restore.
        service = Robolectric.buildService(MusicService.class).create();
        Media.await(() -> PlaybackManager.getQueue().size() == 3);
        ActivityController<FolderTrackRecyclerActivity> c = Robolectric.buildActivity(FolderTrackRecyclerActivity.class,
                new Intent().putExtra("folder", "/music/rock")).setup();
        FolderTrackRecyclerActivity a = c.get();
        Media.await(() -> a.trackAdapter.getItemCount() == 3); // shuffle header + 2 songs
        // The title is the folder path's last segment, so "/music/rock" shows "rock".
        assertEquals("rock", ((TextView) a.findViewById(R.id.home_text)).getText().toString());

        // A row tap (under the header) plays the folder from that song.
        layout(a).findViewHolderForAdapterPosition(2).itemView.performClick();
        // Position 0 is the shuffle header, so adapter position 2 is the folder's second song,
        // b.mp3 "Beta".
        assertEquals("Beta", PlaybackManager.getCurrentSong().getTitle());
        // The playing row follows the service's song.
        Media.await(() -> a.trackAdapter.getPlayingPosition() == 1);
        a.shuffleHeader.performClick();
        // Shuffle queues only this folder's songs, so the service queue drops from the restored 3
        // to 2.
        assertEquals(2, PlaybackManager.getQueue().size());

        // Search: the box replaces the header, the text filters, clear brings all back.
        a.findViewById(R.id.menu_search_btn).performClick();
        assertEquals(View.VISIBLE, a.searchBox.getVisibility());
        assertTrue(MainActivity.searchBoxShown);
        ((EditText) a.findViewById(R.id.filter_text)).setText("bob");
        // The header is hidden while searching, so the count is just the one matching song.
        Media.await(() -> a.trackAdapter.getItemCount() == 1);
        assertEquals("Beta", a.tracks.get(0).getTitle());
        a.findViewById(R.id.clear_button).performClick();
        Media.await(() -> a.trackAdapter.getItemCount() == 3);
        // Clearing restores header plus two songs, 3 rows, and hides the search box again.
        assertEquals(View.GONE, a.searchBox.getVisibility());

        // Past-the-end menu answers are ignored; a recreated page keeps its folder.
        a.removeItem(2);
        assertEquals(2, a.tracks.size());
        // recreate() builds a new instance from the same Intent, which must reload the "rock"
        // folder and its two songs.
        FolderTrackRecyclerActivity b = c.recreate().get();
        Media.await(() -> b.tracks.size() == 2);
        assertEquals("rock", ((TextView) b.findViewById(R.id.home_text)).getText().toString());
    }

    @Test
    public void aRefreshAfterSongsGoOrChangeShowsTheFolderAsItIsNow() {
        android.content.Context ctx = Media.start();
        Media.song("/music/rock/a.mp3", "Alpha", "Ann", "First", 200000);
        // The ids of b, c and d are kept so the test can delete those rows through the content
        // resolver; four songs give five rows with the header.
        long b = Media.song("/music/rock/b.mp3", "Beta", "Bob", "Second", 180000);
        long c = Media.song("/music/rock/c.mp3", "Chi", "Cid", "Third", 90000);
        long d = Media.song("/music/rock/d.mp3", "Delta", "Dan", "Fourth", 90000);
        FolderTrackRecyclerActivity a = Robolectric.buildActivity(FolderTrackRecyclerActivity.class,
                new Intent().putExtra("folder", "/music/rock")).setup().get();
        Media.await(() -> a.trackAdapter.getItemCount() == 5);
        // Two neighbouring songs deleted: both rows go.
        ctx.getContentResolver().delete(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id IN (?,?)", new String[]{"" + b, "" + c});
        // Deleting from MediaStore alone does not refresh the page; this broadcast schedules
        // reloadRunnable on the page's handler, and the wait ends once no call is pending.
        a.sendBroadcast(new Intent("action_bulk_delete_notify"));
        Media.await(() -> !a.handler.hasCallbacks(a.reloadRunnable));
        // Two adjacent songs gone from four leaves Alpha and Delta.
        assertEquals("[Alpha, Delta]", titles(a));
        // One song deleted and one added: the same number of rows, the new song among them.
        ctx.getContentResolver().delete(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id = ?", new String[]{"" + d});
        // Removing Delta and adding Echo keeps two songs and three rows, so only the titles, not
        // the count, show that the reload picked up the change.
        Media.song("/music/rock/e.mp3", "Echo", "Eve", "Fifth", 90000);
        a.sendBroadcast(new Intent("action_bulk_delete_notify"));
        Media.await(() -> !a.handler.hasCallbacks(a.reloadRunnable));
        assertEquals("[Alpha, Echo]", titles(a));
        assertEquals(3, a.trackAdapter.getItemCount());
    }

    /**
     * Lists the page's titles in order through List.toString, e.g. "[Alpha, Delta]".
     */
    private static String titles(FolderTrackRecyclerActivity a) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (model.Song s : a.tracks) out.add(s.getTitle());
        return out.toString();
    }

    @Test
    public void theMainScreensGotoFolderTrackOpensItAndAnEmptyFolderShowsNoMusic() {
        android.content.Context ctx = Media.start();
        // Given the GotoFolderTrack action, HeadsetReceiver must start FolderTrackRecyclerActivity
        // with the same "folder" extra; getNextStartedActivity reads that Intent back.
        new unnamed.HeadsetReceiver(null).onReceive(ctx, new Intent("com.ralvoza.equalizerplayer.GotoFolderTrack").putExtra("folder", "/music/none"));
        Intent opened = org.robolectric.Shadows.shadowOf((android.app.Application) ctx).getNextStartedActivity();
        assertEquals(FolderTrackRecyclerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("/music/none", opened.getStringExtra("folder"));
        // /music/none holds no songs, so the page shows noMusicLayout and the adapter has zero
        // items, with no shuffle header.
        FolderTrackRecyclerActivity a = Robolectric.buildActivity(FolderTrackRecyclerActivity.class,
                new Intent().putExtra("folder", "/music/none")).setup().get();
        Media.await(() -> a.noMusicLayout.getVisibility() == View.VISIBLE);
        assertEquals(0, a.trackAdapter.getItemCount());
    }

    @Test
    public void albumAndPlaylistPagesListTheirSongsAndThePlaylistIsEdited() {
        android.content.Context ctx = Media.start();
        android.app.Application app = (android.app.Application) ctx;
        long a = Media.song("/music/rock/a.mp3", "Alpha", "Ann", "First", 200000);
        Media.song("/music/rock/b.mp3", "Beta", "Bob", "Second", 180000);
        long c = Media.song("/music/pop/c.mp3", "Gamma", "Ann", "First", 90000);
        FolderTrackRecyclerActivity album = Robolectric.buildActivity(FolderTrackRecyclerActivity.class,
                new Intent().putExtra("album", "Second")).setup().get();
        // Album "Second" holds only Beta, so two items: the header plus Beta.
        Media.await(() -> album.trackAdapter.getItemCount() == 2);
        assertEquals("Beta", album.tracks.get(0).getTitle());
        // Checks the action receiver was registered with the RECEIVER_NOT_EXPORTED bit set in its
        // flags.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver == album.actionReceiver && (w.flags & android.content.Context.RECEIVER_NOT_EXPORTED) != 0));

        long road = MusicQuery.getPlaylistIdByName(ctx, "Road");
        // Inserting c then a makes the playlist order Gamma, Alpha.
        MusicQuery.insertSongsIntoPlaylist(ctx, new long[]{c, a}, road);
        // The playlists page's row opens the playlist's page in edit mode through the main screen's GotoTrackEdit.
        Robolectric.buildActivity(PlaylistBrowserActivity.class).setup().get().listView.performItemClick(null, 0, 0);
        // The newest broadcast is the one the row click just sent; relaying it through
        // HeadsetReceiver starts the playlist page, and that started Intent builds p.
        Intent edit = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        new unnamed.HeadsetReceiver(null).onReceive(ctx, edit);
        FolderTrackRecyclerActivity p = Robolectric.buildActivity(FolderTrackRecyclerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Header plus Gamma and Alpha gives 3 items.
        Media.await(() -> p.trackAdapter.getItemCount() == 3);
        assertEquals("Gamma", p.tracks.get(0).getTitle());
        // Add songs: the dialog offers the songs not in it; the page refreshes on playlist_addsongs.
        assertEquals(View.VISIBLE, p.addPlaylistButton.getVisibility());
        p.addPlaylistButton.performClick();
        // The dialog lists only songs missing from the playlist, which leaves Beta as item 0;
        // confirming adds it and the page reloads to three songs.
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        d.getListView().performItemClick(null, 0, 0);
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Media.await(() -> p.tracks.size() == 3);
        // Drag (edit mode): Gamma below Alpha, and the playlist keeps the new order.
        RecyclerView list = layout(p);
        // With the header at 0, Gamma is at position 1 and Alpha at 2; dragging Gamma onto Alpha's
        // holder and ending the drag writes the new order, so the playlist starts with Alpha.
        RecyclerView.ViewHolder gamma = list.findViewHolderForAdapterPosition(1);
        p.trackAdapter.onItemDragStart(gamma);
        p.trackAdapter.onItemDragMoving(gamma, list.findViewHolderForAdapterPosition(2));
        p.trackAdapter.onItemDragEnd(gamma);
        assertEquals("Alpha", MusicQuery.queryPlaylistSongs(ctx, road).get(0).getTitle());
        // Bulk edit: the header's button asks the main screen, with the page's songs.
        p.bulkButton.performClick();
        // The newest broadcast carries the page's three song ids.
        Intent bulk = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.ralvoza.equalizerplayer.TrackBulkActivity", bulk.getAction());
        assertEquals(3, bulk.getLongArrayExtra("ids").length);
        // Row menu (long press): Play plays the page from that row.
        list = layout(p);
        list.findViewHolderForAdapterPosition(3).itemView.performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        assertEquals("Beta", PlaybackManager.getCurrentSong().getTitle());
        // Back: the main screen closes the page; opened from search, it closes itself.
        p.findViewById(R.id.menu_btn).performClick();
        // Back from a page opened through the main screen sends gotoback_image and also finishes
        // the page.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.ralvoza.equalizerplayer.gotoback_image".equals(i.getAction())));
        assertTrue(p.isFinishing());
        // An isFromSearch page has no folder, album or playlist; its back button only finishes it.
        FolderTrackRecyclerActivity s = Robolectric.buildActivity(FolderTrackRecyclerActivity.class,
                new Intent().putExtra("isFromSearch", true)).setup().get();
        s.findViewById(R.id.menu_btn).performClick();
        assertTrue(s.isFinishing());
    }
}
