/*
 * Keeps its own copy of a song list and an index into it, and moves that index forward or back
 * according to a play-mode constant. getCurrentSong returns null whenever the index is outside the
 * list, so callers may set any position. The sequential branch of skip always lands on a valid
 * index. getSongs hands out the held list itself, so changes made through it change the queue.
 */
package queue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import model.Song;

/** The songs being played and the index of the current one; moves by play mode. */
public class PlayQueue {
    /** Play modes (AppSettings.playMode): in order, repeat the list, repeat one, shuffle. */
    public static final int MODE_LIST = 0, MODE_LIST_CYCLE = 1, MODE_SINGLE_CYCLE = 2, MODE_RANDOM = 3;

    private static final Random RANDOM = new Random();

    private List<Song> songs;
    private int position;

    public PlayQueue(List<Song> songs, int position) {
        // Copied so that later changes to the caller's list leave the queue alone; null becomes an
        // empty list.
        this.songs = songs != null ? new ArrayList<>(songs) : new ArrayList<>();
        this.position = position;
    }

    public List<Song> getSongs() {
        return songs;
    }

    public void setSongs(List<Song> songs) {
        this.songs = songs != null ? new ArrayList<>(songs) : new ArrayList<>();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Song getCurrentSong() {
        return position >= 0 && position < songs.size() ? songs.get(position) : null;
    }

    /**
     * Moves to the next (or previous) song for the play mode; false when there is none (the end of
     * the list in list mode). Repeat-one still moves on a skip; only a finished song is replayed.
     */
    public boolean skip(boolean next, int playMode) {
        int size = songs.size();
        if (size == 0) return false;
        if (playMode == MODE_RANDOM && size > 1) {
            int p;
            do {
                p = RANDOM.nextInt(size);
            } while (p == position);
            position = p;
            return true;
        }
        int p = position + (next ? 1 : -1);
        if (p < 0 || p >= size) {
            if (playMode == MODE_LIST) return false;
            // Wraps both ways: with size 5, position 4 going next gives 5 → 0, and position 0
            // going back gives -1 → (-1+5)%5 = 4.
            p = (p + size) % size;
        }
        position = p;
        return true;
    }
}
