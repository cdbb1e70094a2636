/*
 * Base activity for view-binding screens. onCreate enables edge-to-edge, inflates the subclass
 * binding, sets its root as content and only then calls initViews, so binding is usable there. An
 * opt-in full-screen mode hides the system bars. Clicks can be routed to a single onViewClick
 * override.
 */
package app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBinding
import app.util.WindowUtils

abstract class BindingActivity<T : ViewBinding> : AppCompatActivity() {

    /**
     * Reading this before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    protected lateinit var binding: T
    protected open val isFullscreen: Boolean
        get() = false

    protected abstract fun inflateBinding(inflater: LayoutInflater): T
    protected abstract fun initViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowUtils.edgeToEdge(this)
        binding = inflateBinding(layoutInflater)
        setContentView(binding.root)
        initViews()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // This runs on every focus gain, not once, so the bars are hidden again each time the
        // window regains focus.
        if (hasFocus && isFullscreen) {
            hideSystemUi()
        }
    }

    open fun onViewClick(view: View, id: Int) {

    }

    fun setClickListeners(vararg views: View?) {
        for (view in views) {
            // Null entries are skipped. The view's own id is passed along so one override can
            // switch on it.
            view?.setOnClickListener { v -> onViewClick(v, v.id) }
        }
    }

    @Suppress("DEPRECATION")
    private fun hideSystemUi() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        // Both the deprecated flags and the compat insets controller are used. The controller call
        // is skipped if none is returned.
        ViewCompat.getWindowInsetsController(window.decorView)?.hide(WindowInsetsCompat.Type.systemBars())
    }

}
