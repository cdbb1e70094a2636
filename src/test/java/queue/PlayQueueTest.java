/*
 * Checks PlayQueue.skip under each play mode, starting from the last of three songs, plus empty
 * and null song lists; it runs without Robolectric.
 */
package queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import model.Song;

public class PlayQueueTest {
    private static Song song(long id) {
        return new Song(id, "t" + id, "a", "b", 1, 1000, 1, "/m/" + id + ".mp3", 0);
    }

    @Test
    public void skipFollowsThePlayMode() {
        PlayQueue q = new PlayQueue(Arrays.asList(song(1), song(2), song(3)), 2);
        // From position 2 of 3, list mode cannot go forward while list cycle wraps to 0; single
        // cycle going back from 0 then lands on 2.
        assertFalse(q.skip(true, PlayQueue.MODE_LIST));
        assertTrue(q.skip(true, PlayQueue.MODE_LIST_CYCLE));
        assertEquals(0, q.getPosition());
        assertTrue(q.skip(false, PlayQueue.MODE_SINGLE_CYCLE));
        assertEquals(2, q.getPosition());
        // Random mode must move off the current song on each of 20 skips.
        for (int i = 0; i < 20; i++) {
            int before = q.getPosition();
            assertTrue(q.skip(true, PlayQueue.MODE_RANDOM));
            assertNotEquals(before, q.getPosition());
        }
        assertFalse(new PlayQueue(new ArrayList<>(), 0).skip(true, PlayQueue.MODE_LIST_CYCLE));
        assertEquals(null, new PlayQueue(null, 0).getCurrentSong());
    }
}
