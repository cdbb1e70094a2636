package unnamed;

/** Event posted on the EventDispatcher (no payload). */
public class RefreshViewsEvent {
}
