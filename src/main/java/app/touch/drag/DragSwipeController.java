/*
 * Builds its own DragSwipeCallback around the given listener and forwards the enable switches to
 * it, so callers never create or keep the callback.
 */
package app.touch.drag;

/**
 * Drag Swipe 控制类
 */
public class DragSwipeController extends BaseItemTouchHelper {
    private final DragSwipeCallback callback;

    public DragSwipeController(DragSwipeCallback.DragListener listener) {
        super(new DragSwipeCallback(listener));
        // This cast always holds, since the constructor just passed a DragSwipeCallback to super.
        this.callback = (DragSwipeCallback) getCallback();
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        callback.setSwipeEnabled(swipeEnabled);
    }

    public void setDragEnabled(boolean dragEnabled) {
        callback.setDragEnabled(dragEnabled);
    }
}
