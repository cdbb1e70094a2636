/*
 * Base DialogFragment that builds its view from a subclass binding and configures the dialog
 * window in one of two modes. With isFullscreen, onCreate applies Resources.fullScreenStyle and
 * onStart passes isLightStatusBar to WindowUtils. Otherwise onStart sets a transparent background,
 * full width, content height, bottom gravity and Resources.dialogAnimation. All window work is
 * null-checked, so nothing happens when there is no dialog.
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
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import app.resources.Resources
import app.util.WindowUtils

abstract class BindingFragment<T : ViewBinding> : DialogFragment() {

    protected lateinit var binding: T
    protected open val isFullscreen: Boolean
        get() = false
    protected open val isLightStatusBar: Boolean
        get() = true

    /**
     * Implementations should not attach to container, because the fragment machinery adds the
     * returned root itself.
     */
    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): T

    protected abstract fun initViews(view: View)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle takes effect only before the dialog is created, which is why it runs here in
        // onCreate.
        if (isFullscreen) {
            setStyle(STYLE_NORMAL, Resources.fullScreenStyle)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The binding is assigned before onViewCreated calls initViews, so subclasses can use it
        // there.
        binding = inflateBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            if (isFullscreen) {
                WindowUtils.setLightStatusBar(it, isLightStatusBar)
            } else {
                it.setWindowAnimations(Resources.dialogAnimation)
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                it.setGravity(Gravity.BOTTOM)
            }
        }
    }

}
