/*
 * DialogFragment that inflates layoutId and calls initViews once the view exists. With
 * isDialogStyle, onCreate applies Resources.fullScreenStyle and onStart passes isLightStatusBar to
 * WindowUtils. Otherwise onStart sets a transparent, full-width, content-height window at the
 * bottom with Resources.dialogAnimation. All window work is null-checked, so it is skipped without
 * a dialog. Clicks from registered views reach onViewClick.
 */
package app.ui.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import app.resources.Resources
import app.util.WindowUtils

abstract class LayoutFragment : DialogFragment() {

    @get:LayoutRes
    protected abstract val layoutId: Int

    protected open val isDialogStyle: Boolean
        get() = false
    protected open val isLightStatusBar: Boolean
        get() = true

    protected abstract fun initViews(view: View)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle must run before the dialog is created, so it is placed in onCreate.
        if (isDialogStyle) {
            setStyle(STYLE_NORMAL, Resources.fullScreenStyle)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            if (isDialogStyle) {
                WindowUtils.setLightStatusBar(it, isLightStatusBar)
            } else {
                it.setWindowAnimations(Resources.dialogAnimation)
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                it.setGravity(Gravity.BOTTOM)
            }
        }
    }

    open fun onViewClick(view: View, id: Int) {

    }

    fun setClickListeners(vararg views: View?) {
        for (view in views) {
            // Null entries are skipped, and the listener passes the view's own id.
            view?.setOnClickListener { v -> onViewClick(v, v.id) }
        }
    }
}
