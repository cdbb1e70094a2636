/*
 * A position is an ad row when the list has more than 5 rows, the position is at least 3, and
 * position - 3 is a multiple of 20: in 30 rows that is 3 and 23, and in 5 rows none.
 */
package app.util;

/**
 * Rows of a song list that carry a native ad: the fourth row, then every twentieth after it,
 * only in lists long enough to scroll past it.
 */
public final class PositionUtils {
    private PositionUtils() {
    }

    public static boolean isAdPosition(int position, int count) {
        return count > 5 && position >= 3 && (position - 3) % 20 == 0;
    }
}
