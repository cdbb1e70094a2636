/*
 * Gives each library item a one-character section letter and maps letters back to list positions
 * for a fast-scroll index. The get…Letter methods choose the field from the sort string and reduce
 * it with letterOf. The get…Letters methods collect the distinct letters in index order, and the
 * get…Position methods find where a letter's section begins. Positions are found with the same
 * letter functions, so a letter and its position agree only when both calls are given the same
 * sort string.
 */
package index;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import model.Album;
import model.Artist;
import model.Folder;
import model.Song;

/**
 * Index letters of the library lists: an item's letter is the first letter (A-Z, else "#") of the
 * field its list is sorted by; orders that are not by name (date, count, duration) fall back to
 * the item's name.
 */
public final class LetterIndexUtils {
    private LetterIndexUtils() {
    }

    public static String letterOf(String text) {
        // Leading spaces are skipped, so " beatles" gives B. Only ASCII letters count, so a first
        // character that is a digit, punctuation or an accented letter yields #.
        if (text == null || text.trim().isEmpty()) return "#";
        char c = Character.toUpperCase(text.trim().charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    private static boolean byArtist(String sort) {
        // The prefix test ignores case, but contains("number") is case-sensitive. For example,
        // "artist_key" groups by artist and "artist_number_of_songs" does not.
        return sort != null && sort.toLowerCase(Locale.US).startsWith("artist") && !sort.contains("number");
    }

    public static String getSongLetter(Song song, String sort) {
        if (byArtist(sort)) return letterOf(song.getArtist());
        return letterOf(song.getTitle());
    }

    public static String getArtistLetter(Artist artist, String sort) {
        // Artists are always lettered by name; the sort string is not read.
        return letterOf(artist.getName());
    }

    public static String getAlbumLetter(Album album, String sort) {
        if (byArtist(sort)) return letterOf(album.getArtist());
        return letterOf(album.getName());
    }

    public static String getFolderLetter(Folder folder, String sort) {
        return letterOf(folder.getName());
    }

    public static List<String> getSongLetters(List<Song> songs, String sort) {
        List<String> letters = new ArrayList<>();
        for (Song song : songs) letters.add(getSongLetter(song, sort));
        return distinct(letters);
    }

    public static List<String> getArtistLetters(List<Artist> artists, String sort) {
        List<String> letters = new ArrayList<>();
        for (Artist artist : artists) letters.add(getArtistLetter(artist, sort));
        return distinct(letters);
    }

    public static List<String> getAlbumLetters(List<Album> albums, String sort) {
        List<String> letters = new ArrayList<>();
        for (Album album : albums) letters.add(getAlbumLetter(album, sort));
        return distinct(letters);
    }

    public static List<String> getFolderLetters(List<Folder> folders, String sort) {
        List<String> letters = new ArrayList<>();
        for (Folder folder : folders) letters.add(getFolderLetter(folder, sort));
        return distinct(letters);
    }

    /**
     * A to Z, then "#".
     */
    private static List<String> distinct(List<String> letters) {
        // The comparator puts # after every letter and orders the letters by compareTo, and the
        // TreeSet drops duplicates; for example, [B, #, A, B] becomes [A, B, #].
        TreeSet<String> set = new TreeSet<>((a, b) -> a.equals("#") ? (b.equals("#") ? 0 : 1) : b.equals("#") ? -1 : a.compareTo(b));
        set.addAll(letters);
        return new ArrayList<>(set);
    }

    public static int getSongPosition(List<Song> songs, char letter, String sort) {
        for (int i = 0; i < songs.size(); i++) {
            // Scans from the start and returns the first item in that section, or -1 when there is
            // none. The letter must be an upper-case A-Z or # to match anything.
            if (getSongLetter(songs.get(i), sort).charAt(0) == letter) return i;
        }
        return -1;
    }

    public static int getArtistPosition(List<Artist> artists, char letter, String sort) {
        for (int i = 0; i < artists.size(); i++) {
            if (getArtistLetter(artists.get(i), sort).charAt(0) == letter) return i;
        }
        return -1;
    }

    public static int getAlbumPosition(List<Album> albums, char letter, String sort) {
        for (int i = 0; i < albums.size(); i++) {
            if (getAlbumLetter(albums.get(i), sort).charAt(0) == letter) return i;
        }
        return -1;
    }

    public static int getFolderPosition(List<Folder> folders, char letter, String sort) {
        for (int i = 0; i < folders.size(); i++) {
            if (getFolderLetter(folders.get(i), sort).charAt(0) == letter) return i;
        }
        return -1;
    }

    /**
     * -1 when the list shows no row or has no linear layout manager.
     */
    public static int getFirstVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION, which is -1, when no
            // row is laid out.
            return ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        }
        return -1;
    }

    /**
     * Puts the row at the top of the list; a negative position does nothing.
     */
    public static void scrollToPosition(RecyclerView recyclerView, int position) {
        if (position < 0) return;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }
}
