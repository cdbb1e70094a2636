/*
 * Artist list page: names are filled in the same order as the artist list so a position maps
 * straight to an artist. A tap opens the songs page for that artist.
 */
package com.ralvoza.equalizerplayer.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import es.claucookie.miniequalizerlibrary.EqualizerView;
import model.Artist;
import query.MusicQuery;

/** The artists page. */
public class ArtistAlbumBrowserActivity extends BrowserActivity {
    public static EqualizerView equalizerView;
    private List<Artist> artists;

    @Override
    protected void load() {
        artists = MusicQuery.queryAllArtists(this);
        for (Artist a : artists) {
            names.add(a.getName());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The songs page matches songs by this artist name, not by the id.
        openTracks("artist", artists.get(position).getName(), artists.get(position).getId());
    }
}
