package unnamed;

/** Posted on EventDispatcher by the floating player. */
public class FavoritesChangedEvent {
}
