/*
 * Playlist list page: names follow the playlist list's order, and a tap sends an in-app broadcast
 * with the playlist's name. A static flag set from outside makes the next onResume reread the
 * playlists once.
 */
package com.ralvoza.equalizerplayer.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import model.Genre;
import query.MusicQuery;

/** The playlists page; reloaded when the main screen comes back to it from a deeper page. */
public class PlaylistBrowserActivity extends BrowserActivity {
    /** Set by the main screen's Back from depth -2 to -1. */
    public static boolean refreshOnReturn;
    private List<Genre> playlists;

    @Override
    protected void onResume() {
        super.onResume();
        if (refreshOnReturn) {
            // Cleared before the reload so the list is reread once per return, not on every
            // resume.
            refreshOnReturn = false;
            reload();
        }
    }

    @Override
    protected void load() {
        playlists = MusicQuery.queryPlaylists(this);
        for (Genre p : playlists) {
            names.add(p.getName());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The main screen's GotoTrackEdit opens the playlist's track page (add songs, drag to reorder).
        sendBroadcast(new Intent("com.ralvoza.equalizerplayer.GotoTrackEdit").putExtra("playlist", playlists.get(position).getName())
                .setPackage(getPackageName()));
    }
}
