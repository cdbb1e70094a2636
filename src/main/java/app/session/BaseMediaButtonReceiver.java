package app.session;

/** Base of the media-button decoders; the decoding itself is the subclass's. */
public class BaseMediaButtonReceiver {
}
