/*
 * Album list page: load reads all albums and adds their names in the same order, so a tapped
 * position indexes the album itself. A tap opens the songs page with the album's name and id.
 */
package com.ralvoza.equalizerplayer.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import es.claucookie.miniequalizerlibrary.EqualizerView;
import model.Album;
import query.MusicQuery;

/** The albums page. */
public class AlbumBrowserActivity extends BrowserActivity {
    /** The playing-indicator of the page, animated by the main screen while music plays. */
    public static EqualizerView equalizerView;
    private List<Album> albums;

    @Override
    protected void load() {
        albums = MusicQuery.queryAllAlbums(this);
        for (Album a : albums) {
            names.add(a.getName());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The songs page checks only that the "album" extra is present and filters by the id.
        openTracks("album", albums.get(position).getName(), albums.get(position).getId());
    }
}
