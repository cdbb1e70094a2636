/*
 * Mutable value for one media-database entry, shared by song lists, queues and playlists.
 * MusicQuery builds every Song with type 0, and TYPE_VIDEO marks queue entries that are videos.
 * selected is list-selection state only and is never read from the database; the setters change
 * only this object.
 */
package model;

/**
 * One audio (or, type 7, video) entry of the media database: the item of every song list, queue and
 * playlist.
 */
public class Song {
    /** A queue entry that is a video: no artist line, no favourite, no play history. */
    public static final int TYPE_VIDEO = 7;

    private long id;
    private String title;
    private String artist;
    private String album;
    private long albumId;
    /**
     * Milliseconds, as the media database's duration column stores it.
     */
    private long duration;
    /**
     * Bytes, from the media database's size column.
     */
    private long size;
    /**
     * File path from the DATA column; MusicQuery derives folders and the scan filter's exclusions
     * from its parent.
     */
    private String path;
    private int type;
    private boolean selected;

    public Song(long id, String title, String artist, String album, long albumId, long duration, long size, String path, int type) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.albumId = albumId;
        this.duration = duration;
        this.size = size;
        this.path = path;
        this.type = type;
    }

    public long getId() { return id; }

    public String getTitle() { return title; }

    public String getArtist() { return artist; }

    public String getAlbum() { return album; }

    public long getAlbumId() { return albumId; }

    public long getDuration() { return duration; }

    public long getSize() { return size; }

    public String getPath() { return path; }

    public int getType() { return type; }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) { this.selected = selected; }

    /** Tag edits shown in place by the older lists (the track menu's edit-info). */
    public void setTitle(String title) { this.title = title; }

    public void setAlbum(String album) { this.album = album; }

    public void setArtist(String artist) { this.artist = artist; }
}
