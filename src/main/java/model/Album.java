/*
 * Immutable value for one album row: id, title, artist and song count, as MusicQuery's album query
 * reads them from the media database's album columns.
 */
package model;

/** An album as the media database groups its songs. */
public class Album {
    private long id;
    private String name;
    private String artist;
    private int songCount;

    public Album(long id, String name, String artist, int songCount) {
        this.id = id;
        this.name = name;
        this.artist = artist;
        this.songCount = songCount;
    }

    public long getId() { return id; }

    public String getName() { return name; }

    public String getArtist() { return artist; }

    public int getSongCount() { return songCount; }
}
