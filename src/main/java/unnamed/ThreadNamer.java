/*
 * Sets the name and returns the same thread, so the call can wrap a constructor inline.
 */
package unnamed;

/** Names a worker thread. */
public class ThreadNamer {
    public static Thread setName(Thread thread, String name) {
        thread.setName(name);
        return thread;
    }
}
