/*
 * Songs page whose source depends on the extras. A "playlist" extra reads that playlist's songs by
 * id. Otherwise all songs at least the minimum duration are read and filtered by album id, artist
 * name, or not at all. Titles go into names in song order, and a tap gives the whole list and the
 * tapped position to the running MusicService.
 */
package com.ralvoza.equalizerplayer.ui;

import android.view.View;
import android.widget.AdapterView;

import com.fenvaro.musicplayer5.service.MusicService;

import java.util.ArrayList;
import java.util.List;

import es.claucookie.miniequalizerlibrary.EqualizerView;
import model.Song;
import query.MusicQuery;

/** The songs page: all songs, or those of the album, artist or playlist in the extras. A tap plays the list from there. */
public class TrackBrowserRecyclerActivity extends BrowserActivity {
    public static EqualizerView equalizerView;
    private List<Song> songs;

    @Override
    protected void load() {
        // -1 when no id was passed; it is used only in the album and playlist cases.
        long id = getIntent().getLongExtra("id", -1);
        if (getIntent().hasExtra("playlist")) {
            songs = MusicQuery.queryPlaylistSongs(this, id);
        } else {
            songs = new ArrayList<>();
            String artist = getIntent().getStringExtra("artist");
            boolean album = getIntent().hasExtra("album");
            for (Song s : MusicQuery.queryMusic(this, (int) MusicQuery.getMinDurationSeconds(this))) {
                // Example: only "album" keeps songs whose album id equals id; only "artist" keeps
                // exact name matches; neither keeps every song.
                if ((album && s.getAlbumId() == id) || (artist != null && artist.equals(s.getArtist())) || (!album && artist == null)) {
                    songs.add(s);
                }
            }
        }
        for (Song s : songs) {
            names.add(s.getTitle());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MusicService service = MusicService.getInstance();
        // When no service instance is available, a tap does nothing.
        if (service != null) {
            service.playSongs(songs, position);
        }
    }
}
