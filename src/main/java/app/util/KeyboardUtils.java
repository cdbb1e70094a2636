/*
 * Opens or closes the soft keyboard for an EditText through the InputMethodManager; both methods
 * ignore a null field and a missing manager.
 */
package app.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    /**
     * Focuses the field and opens the soft keyboard for it; null does nothing.
     */
    public static void show(EditText editText) {
        if (editText == null) return;
        // The keyboard is shown for the focused view, so focus has to come first.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a request that the system may decline.
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hide(EditText editText) {
        if (editText == null) return;
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Acts on the window the field is attached to, found through its window token, whether or
        // not the field has focus.
        if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
