/*
 * A small event bus. Objects register in a shared list; post runs delivery on the main thread,
 * calling every public @Subscribe method with one parameter whose type accepts the event.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's event bus: registered objects get each posted event in their @Subscribe methods whose
 * parameter type accepts it, on the main thread.
 */
public class EventDispatcher {
    private static final EventDispatcher DEFAULT = new EventDispatcher();
    /**
     * Guarded by this object's lock; register ignores an object already present (by equals).
     */
    private final List<Object> subscribers = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static EventDispatcher getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return subscribers.contains(subscriber);
    }

    public void post(final Object event) {
        // On the main thread delivery is synchronous; from any other thread it is queued to the
        // main looper and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            main.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private void deliver(Object event) {
        List<Object> targets;
        synchronized (this) {
            // A snapshot is taken under the lock, so subscribers may register or unregister during
            // delivery; one removed meanwhile still gets this event.
            targets = new ArrayList<>(subscribers);
        }
        for (Object target : targets) {
            // getMethods sees only public methods, inherited ones included; isInstance lets a
            // supertype parameter receive subtype events, and a null event matches nothing.
            for (Method m : target.getClass().getMethods()) {
                if (m.isAnnotationPresent(Subscribe.class) && m.getParameterTypes().length == 1
                        && m.getParameterTypes()[0].isInstance(event)) {
                    try {
                        m.invoke(target, event);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        // A subscriber's exception is rethrown with its cause and ends delivery to
                        // the remaining subscribers.
                        throw new RuntimeException(e.getCause());
                    }
                }
            }
        }
    }
}
