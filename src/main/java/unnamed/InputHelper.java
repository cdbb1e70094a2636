/*
 * Singleton whose reset hides the soft keyboard for the activity ActivityTracker reports as
 * current. It uses the window token of that activity's focused view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Hides the soft keyboard of the screen in front (after a tag edit). */
public class InputHelper {
    public static final InputHelper INSTANCE = new InputHelper();

    public void reset() {
        Activity activity = ActivityTracker.get();
        // With no tracked activity there is nothing to hide.
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token, so the keyboard is left as it is.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
