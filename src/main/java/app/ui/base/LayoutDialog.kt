/*
 * Base dialog that inflates layoutId without a title bar and hands the inflated root to initViews.
 * onStart centres the window at full width and content height, with a transparent background when
 * isFullscreen is true. A field registered through setInputField is passed to KeyboardUtils after
 * show and before dismiss.
 */
package app.ui.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.util.KeyboardUtils

abstract class LayoutDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = 0
) : Dialog(context, themeResId) {

    private var inputField: EditText? = null

    @get:LayoutRes
    protected abstract val layoutId: Int

    protected open val isFullscreen: Boolean
        get() = false

    protected abstract fun initViews(view: View)

    /**
     * Disabled views are drawn faded. For example, false gives alpha 0.5 and isEnabled false,
     * while true restores alpha 1 and isEnabled true.
     */
    protected fun setViewEnabled(textView: TextView, value: Boolean) {
        textView.alpha = if (value) 1f else 0.5f
        textView.isEnabled = value
    }

    /**
     * Set this before show() so the keyboard call receives the field. It stays registered until
     * replaced.
     */
    protected fun setInputField(editText: EditText?) {
        this.inputField = editText
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Inflated with a null parent, so the root's own layout params are not applied. The window
        // size is set in onStart instead.
        val contentView = LayoutInflater.from(context).inflate(layoutId, null)
        setContentView(contentView)
        initViews(contentView)
    }

    override fun onStart() {
        super.onStart()
        window?.let {
            it.setGravity(Gravity.CENTER)
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            if (isFullscreen) {
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun show() {
        super.show()
        KeyboardUtils.show(inputField)
    }

    override fun dismiss() {
        // This runs before super.dismiss, while the dialog is still showing.
        KeyboardUtils.hide(inputField)
        super.dismiss()
    }

}
