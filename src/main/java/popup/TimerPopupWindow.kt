/*
 * Popup that lists fixed second values as tappable rows; tapping one tells the listener and closes
 * the popup. It builds its own vertical list of centred text rows, full width, on a white
 * background.
 */
package popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.util2.DisplayUtils

/** The scan filter's duration picker: songs shorter than the chosen seconds are left out. */
class TimerPopupWindow(context: Context) : PopupWindow(context) {

    interface Listener {
        fun onIntervalSelected(interval: Int)
    }

    private var listener: Listener? = null

    init {
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        val padding = DisplayUtils.dpToPx(context, 16)
        // One row per value, labelled like "30s"; each click handler captures its own interval.
        for (interval in INTERVALS) {
            val item = TextView(context)
            item.text = "${interval}s"
            item.gravity = Gravity.CENTER
            item.setPadding(padding, padding, padding, padding)
            item.setOnClickListener {
                // With no listener set, a tap only closes the popup.
                listener?.onIntervalSelected(interval)
                dismiss()
            }
            list.addView(item)
        }
        contentView = list
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable, so it takes key and outside-touch events; back or a tap outside closes it.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    companion object {
        /**
         * 0 lets every song through, because no song is shorter than 0 seconds.
         */
        private val INTERVALS = intArrayOf(0, 10, 30, 60, 90)
    }
}
