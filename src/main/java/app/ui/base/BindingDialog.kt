/*
 * Base dialog that inflates a subclass binding without a title bar, sets its root as content and
 * passes it to initViews. onStart centres the window at full width and content height, and makes
 * the background transparent when isFullscreen is true. If a subclass assigns inputField, show and
 * dismiss hand it to KeyboardUtils.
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
import androidx.viewbinding.ViewBinding
import app.util.KeyboardUtils

abstract class BindingDialog<T : ViewBinding> @JvmOverloads constructor(
    context: Context,
    themeResId: Int = 0
) : Dialog(context, themeResId) {

    protected var inputField: EditText? = null

    protected lateinit var binding: T
    protected open val isFullscreen: Boolean
        get() = false

    protected abstract fun inflateBinding(inflater: LayoutInflater): T
    protected abstract fun initViews(view: View)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must come before setContentView; the platform rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = inflateBinding(layoutInflater)
        setContentView(binding.root)
        initViews(binding.root)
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
        // This runs after super.show, so the dialog is already showing when the field is passed
        // on.
        KeyboardUtils.show(inputField)
    }

    override fun dismiss() {
        // Called before super.dismiss, while the dialog is still showing.
        KeyboardUtils.hide(inputField)
        super.dismiss()
    }

}
