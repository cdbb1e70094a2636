/*
 * Small checks for the floating player: whether a song is a favourite, and whether two song lists
 * hold the same ids in the same order.
 */
package unnamed;

import android.content.Context;

import com.ralvoza.equalizerplayer.model.Music;

import java.util.List;

/** Favourite membership and list comparison for the floating player. */
public class FavoriteChecker {
    public static boolean isFavorite(Context context, long songId) {
        try {
            return query.MusicQuery.isSongFavorite(context, songId);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Same tracks in the same order. */
    public static boolean isSameList(List<Music> a, List<Music> b) {
        // Null lists or lists of different lengths are never equal; two empty lists are.
        if (a == null || b == null || a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i).getId() != b.get(i).getId()) return false;
        }
        return true;
    }
}
