/*
 * Keeps recently played song ids as one comma-joined string in preferences. record reads the list,
 * moves the id to the front, trims the list to MAX and writes it back.
 */
package history;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import util.PreferenceUtils;

/** The recently played songs: ids, the latest first, at most MAX. */
public class PlayHistory {
    public static final int MAX = 100;
    private static final String KEY = "play_history";

    private final Context context;

    public PlayHistory(Context context) {
        this.context = context;
    }

    public void record(long songId) {
        List<Long> ids = getIds();
        // The long argument boxes to Long, so this removes by value (an earlier play of the same
        // song) and not by index; each song therefore appears only once.
        ids.remove(songId);
        ids.add(0, songId);
        while (ids.size() > MAX) ids.remove(ids.size() - 1);
        PreferenceUtils.put(context, KEY, TextUtils.join(",", ids));
    }

    public List<Long> getIds() {
        List<Long> ids = new ArrayList<>();
        String s = (String) PreferenceUtils.get(context, KEY, "");
        // An empty stored string splits into no parts, which gives an empty list.
        for (String part : TextUtils.split(s, ",")) ids.add(Long.parseLong(part));
        return ids;
    }
}
