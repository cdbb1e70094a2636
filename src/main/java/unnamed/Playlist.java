/*
 * Plain data holder for one row of PlaylistDatabase.
 */
package unnamed;

/** A playlist row: id, name, song count and its song ids as "id,id,". */
public class Playlist {
    private long id;
    public String name;
    private int count;
    /**
     * Comma-joined with a trailing comma, e.g. "12,7,". It is stored as given; count is kept
     * separately and not derived from it.
     */
    private String songIds;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSongIds() {
        return songIds;
    }

    public void setSongIds(String songIds) {
        this.songIds = songIds;
    }

    @Override
    public String toString() {
        return "Playlist{id=" + id + ", name=" + name + ", count=" + count + ", songIds=" + songIds + "}";
    }
}
