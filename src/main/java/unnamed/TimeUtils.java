package unnamed;

import java.util.Locale;

/** Time text for the players. */
public class TimeUtils {
    /** 95 gives "01:35". */
    public static String formatSeconds(int seconds) {
        // Minutes are not capped: 3725 gives "62:05". A negative input gives negative parts.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
