/*
 * Draws the loop's A and B markers as full-height vertical lines over the seek bar. Each setter
 * stores visibility and position, then calls invalidate so onDraw repaints. A hidden marker keeps
 * its last position.
 */
package app.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** Draws the A and B ticks of the loop over the seek bar; positions are fractions of its width. */
class LoopMarkerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var hasA = false
        private set
    var hasB = false
        private set
    var a = 0f
        private set
    var b = 0f
        private set
    private val paint = Paint().apply { color = Color.YELLOW; strokeWidth = 4f }

    fun setA(shown: Boolean, position: Float) {
        hasA = shown
        a = position
        invalidate()
    }

    fun setB(shown: Boolean, position: Float) {
        hasB = shown
        b = position
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // A fraction maps to pixels through the width: a = 0.25 on a 400 px view draws at x = 100.
        if (hasA) canvas.drawLine(a * width, 0f, a * width, height.toFloat(), paint)
        if (hasB) canvas.drawLine(b * width, 0f, b * width, height.toFloat(), paint)
    }
}
