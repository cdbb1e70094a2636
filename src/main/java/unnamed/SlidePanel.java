/*
 * Holds a context for reading the screen width, and keeps two listener lists in which each
 * listener appears at most once. Only the context is kept from the constructor's arguments.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The floating panel's screen metrics and the views attached to it. */
public class SlidePanel {
    private final Context context;
    private final List<PlaybackListener> listeners = new ArrayList<>();
    private final List<MusicItemClickListener> callbacks = new ArrayList<>();

    public SlidePanel(int x, int y, Context context) {
        this.context = context;
    }

    /**
     * Read from the display metrics on every call rather than cached.
     */
    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public void addPanelListener(PlaybackListener listener) {
        // contains uses equals, so adding the same listener twice registers it once.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removePanelListener(PlaybackListener listener) {
        listeners.remove(listener);
    }

    public void addPanelCallback(MusicItemClickListener callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }
}
