/*
 * Returns a tinted wrapper of a drawable for compound drawables of a text view, or null for null.
 */
package app.ui.graphics;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tinted copy of a drawable that keeps the original's bounds, for setCompoundDrawables.
 */
public final class DrawableTint {
    private DrawableTint() {
    }

    public static Drawable tint(Drawable drawable, int color) {
        if (drawable == null) return null;
        // mutate gives this drawable its own state, so the tint does not spread to other drawables
        // loaded from the same resource.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        // setCompoundDrawables draws with the bounds as they are set, so the wrapper takes the
        // original's.
        wrapped.setBounds(drawable.getBounds());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}
