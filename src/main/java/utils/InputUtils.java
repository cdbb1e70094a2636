/*
 * Sets or removes a trailing clear icon on an EditText. Showing it installs a touch listener that
 * checks where the finger lifts. Hiding it removes both the icon and the listener, so any other
 * touch listener on the field is replaced either way.
 */
package utils;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

/**
 * Clear button at the end of a text field: shown on request, tapping it empties the field.
 */
public final class InputUtils {
    private InputUtils() {
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void setClearIcon(EditText editText, int drawableRes, boolean show) {
        Drawable icon = show ? ContextCompat.getDrawable(editText.getContext(), drawableRes) : null;
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        if (!show) {
            editText.setOnTouchListener(null);
            return;
        }
        editText.setOnTouchListener((v, event) -> {
            // Index 2 of getCompoundDrawables is the right-hand drawable, the slot set above.
            Drawable end = editText.getCompoundDrawables()[2];
            if (end != null && event.getAction() == MotionEvent.ACTION_UP
                    && event.getX() >= editText.getWidth() - editText.getPaddingRight() - end.getBounds().width()) {
                editText.setText("");
                return true;
            }
            return false;
        });
    }
}
