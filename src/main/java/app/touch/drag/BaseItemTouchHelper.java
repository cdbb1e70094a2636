/*
 * Extends ItemTouchHelper and keeps the callback given to the constructor, so it can be read back
 * later through getCallback.
 */
package app.touch.drag;

import androidx.recyclerview.widget.ItemTouchHelper;

public class BaseItemTouchHelper extends ItemTouchHelper {
    private final Callback callback;

    public BaseItemTouchHelper(Callback callback) {
        super(callback);
        this.callback = callback;
    }

    public Callback getCallback() {
        return callback;
    }
}
