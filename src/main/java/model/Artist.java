/*
 * Immutable value for one artist row: id, name and track count, as MusicQuery's artist query reads
 * them.
 */
package model;

/** An artist as the media database groups its songs. */
public class Artist {
    private long id;
    private String name;
    private int songCount;

    public Artist(long id, String name, int songCount) {
        this.id = id;
        this.name = name;
        this.songCount = songCount;
    }

    public long getId() { return id; }

    public String getName() { return name; }

    public int getSongCount() { return songCount; }
}
