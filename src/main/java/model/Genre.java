/*
 * Id and name pair returned by MusicQuery's playlist queries and filtered by PlaylistQuery; the
 * name is also how the favourites playlist is recognised.
 */
package model;

/** A playlist of the media database (the files name the playlist entity Genre). */
public class Genre {
    private long id;
    private String name;

    public Genre(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() { return id; }

    public String getName() { return name; }
}
