/*
 * A process-wide singleton list of PlaybackListener objects. register is synchronized and skips a
 * listener already present by equals, so each listener is held at most once.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Holds the views that follow the playback service. */
public class ServiceObserver {
    private static final ServiceObserver INSTANCE = new ServiceObserver();
    private final List<PlaybackListener> listeners = new ArrayList<>();

    public static ServiceObserver getInstance() {
        return INSTANCE;
    }

    public synchronized void register(PlaybackListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
