/*
 * A Song copy that adds a favourite flag. The flag starts false and changes only through
 * setFavorite.
 */
package com.ralvoza.equalizerplayer.model;

import model.Song;

/** A track as the floating player's lists hold it: the app's Song plus its favourite flag. */
public class Music extends Song {
    private boolean favorite;

    public Music(Song song) {
        // The fields are copied from the given song through its getters; the favourite state is
        // not read from it.
        super(song.getId(), song.getTitle(), song.getArtist(), song.getAlbum(), song.getAlbumId(),
                song.getDuration(), song.getSize(), song.getPath(), song.getType());
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
