/*
 * Provides window and display helpers: full-screen layout flags and the display size in pixels.
 */
package f8

import android.content.Context
import android.view.View
import android.view.Window

object ScreenUtil {

    /** Lays the window out under the status and navigation bars. */
    fun applyFullScreen(window: Window) {
        // These flags only let content extend under the bars; the bars themselves stay visible.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
    }

    /**
     * Measured in pixels, taken from the current resources' DisplayMetrics.
     */
    fun getDisplayWidth(context: Context) = context.resources.displayMetrics.widthPixels

    fun getDisplayHeight(context: Context) = context.resources.displayMetrics.heightPixels
}
