package unnamed;

/**
 * The song whose lyrics are searched: built from the bound player's current track. The search key
 * is the file name without extension, or the title.
 */
public class SongInfo {
    public long trackId;
    public String title;
    public String artist;
    public String filePath;
    public String format;
    public String album;
    public int duration;
    public int albumId;
    public String path;
    public String directory;
    public String resolvedPath;

    /**
     * directory and resolvedPath stay null until their setters run, so until then getSearchKey
     * works from filePath.
     */
    public SongInfo(long trackId, String title, String filePath, String format, String artist,
                    String album, int duration, int albumId, String path) {
        this.trackId = trackId;
        this.title = title;
        this.filePath = filePath;
        this.format = format;
        this.artist = artist;
        this.album = album;
        this.duration = duration;
        this.albumId = albumId;
        this.path = path;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setResolvedPath(String resolvedPath) {
        this.resolvedPath = resolvedPath;
    }

    /**
     * Prefers resolvedPath, then filePath, then title. Example: "/music/a/Song.one.mp3" gives the
     * name "Song.one.mp3", whose last dot is at index 8, so the key is "Song.one". A name starting
     * with its only dot, such as ".hidden", fails dot > 0 and is returned whole. A path ending in
     * '/' gives an empty key.
     */
    public String getSearchKey() {
        String p = resolvedPath != null ? resolvedPath : filePath;
        if (p == null) {
            return title;
        }
        String name = p.substring(p.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The lyric cache key: the song id and title. */
    public String getCacheKey() {
        // Example: trackId 42 and title "Intro" give "42_Intro". A null title gives "42_null".
        return trackId + "_" + title;
    }
}
