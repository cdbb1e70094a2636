package unnamed;

/** A view that follows the playback service (registered with ServiceObserver). */
public interface PlaybackListener {
}
