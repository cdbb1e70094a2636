/*
 * Small helpers the scan filter screens use to colour views and to size a highlighted number.
 */
package util

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

/** Tints and the length of a highlighted count, for the scan filter screens. */
object TintUtils {

    /** How many characters n takes when formatted: 0 → 1, 420 → 3, -5 → 2. */
    fun digitCount(n: Int): Int = n.toString().length

    /**
     * Order matters here. The checked state is matched first, and the empty state set catches
     * everything else, so unchecked views get normal.
     */
    fun createTintList(normal: Int, checked: Int): ColorStateList = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()), intArrayOf(checked, normal)
    )

    fun tintDrawable(drawable: Drawable, color: Int) {
        // mutate() gives this drawable its own state, so the tint does not reach other drawables
        // loaded from the same resource.
        DrawableCompat.setTint(drawable.mutate(), color)
    }
}
