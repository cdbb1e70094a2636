package app.touch.drag;

import androidx.recyclerview.widget.l_2;

public class BaseItemTouchHelper extends l_2 {
    /**
     * Kept so subclasses can get back the exact callback they passed to super.
     */
    private final f_2 callback;

    public BaseItemTouchHelper(f_2 callback) {
        super(callback);
        this.callback = callback;
    }

    public f_2 getCallback() {
        return callback;
    }
}
