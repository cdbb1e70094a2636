package com.ralvoza.equalizerplayer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvoza.equalizerplayer.MainActivity;
import com.ralvoza.equalizerplayer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.session.PlaybackManager;
import app.theme.PlayerManager;
import testing.Media;

@RunWith(RobolectricTestRunner.class)
public class FolderTrackRecyclerActivityTest {
    @After
    public void tearDown() {
        PlayerManager.getInstance().setQueue(null);
        MainActivity.adsEnabled = false;
    }

    private static RecyclerView layout(FolderTrackRecyclerActivity a) {
        RecyclerView list = a.findViewById(R.id.track_recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void listsAFolderSearchesItAndPlaysFromARowOrShuffled() {
        Media.start();
        Media.song("/music/rock/a.mp3", "Alpha", "Ann", "First", 200000);
        Media.song("/music/rock/b.mp3", "Beta", "Bob", "Second", 180000);
        Media.song("/music/pop/c.mp3", "Gamma", "Ann", "First", 90000);
        ActivityController<FolderTrackRecyclerActivity> c = Robolectric.buildActivity(FolderTrackRecyclerActivity.class,
                new Intent().putExtra("folder", "/music/rock")).setup();
        FolderTrackRecyclerActivity a = c.get();
        Media.await(() -> a.trackAdapter.getItemCount() == 3); // shuffle header + 2 songs
        assertEquals("rock", ((TextView) a.findViewById(R.id.home_text)).getText().toString());

        // A row tap (under the header) plays the folder from that song.
        layout(a).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("Beta", PlaybackManager.getCurrentSong().getTitle());
        a.shuffleHeader.performClick();
        assertEquals(2, PlaybackManager.getQueue().size());

        // Search: the box replaces the header, the text filters, clear brings all back.
        a.findViewById(R.id.menu_search_btn).performClick();
        assertEquals(View.VISIBLE, a.searchBox.getVisibility());
        assertTrue(MainActivity.adsEnabled);
        ((EditText) a.findViewById(R.id.filter_text)).setText("bob");
        Media.await(() -> a.trackAdapter.getItemCount() == 1);
        assertEquals("Beta", a.tracks.get(0).getTitle());
        a.findViewById(R.id.clear_button).performClick();
        Media.await(() -> a.trackAdapter.getItemCount() == 3);
        assertEquals(View.GONE, a.searchBox.getVisibility());

        // Past-the-end menu answers are ignored; a recreated page keeps its folder.
        a.removeItem(2);
        assertEquals(2, a.tracks.size());
        FolderTrackRecyclerActivity b = c.recreate().get();
        Media.await(() -> b.tracks.size() == 2);
        assertEquals("rock", ((TextView) b.findViewById(R.id.home_text)).getText().toString());
    }

    @Test
    public void theMainScreensGotoFolderTrackOpensItAndAnEmptyFolderShowsNoMusic() {
        android.content.Context ctx = Media.start();
        new unnamed.HeadsetReceiver(null).onReceive(ctx, new Intent("com.ralvoza.equalizerplayer.GotoFolderTrack").putExtra("folder", "/music/none"));
        Intent opened = org.robolectric.Shadows.shadowOf((android.app.Application) ctx).getNextStartedActivity();
        assertEquals(FolderTrackRecyclerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("/music/none", opened.getStringExtra("folder"));
        FolderTrackRecyclerActivity a = Robolectric.buildActivity(FolderTrackRecyclerActivity.class,
                new Intent().putExtra("folder", "/music/none")).setup().get();
        Media.await(() -> a.noMusicLayout.getVisibility() == View.VISIBLE);
        assertEquals(0, a.trackAdapter.getItemCount());
    }
}
