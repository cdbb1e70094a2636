/*
 * Base activity for screens built from a layout resource. onCreate enables edge-to-edge, sets
 * layoutId as content, then calls initViews, so views can be looked up there. If isFullscreen is
 * true, the system bars are hidden on every focus gain. Views passed to setClickListeners report
 * to one onViewClick override with their id.
 */
package app.ui.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.util.WindowUtils

abstract class LayoutActivity : AppCompatActivity() {

    @get:LayoutRes
    protected abstract val layoutId: Int
    protected open val isFullscreen: Boolean
        get() = false

    protected abstract fun initViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowUtils.edgeToEdge(this)
        setContentView(layoutId)
        initViews()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Because this repeats on each focus gain, the bars are hidden again after focus leaves
        // and returns.
        if (hasFocus && isFullscreen) {
            hideSystemUi()
        }
    }

    open fun onViewClick(view: View, id: Int) {

    }

    fun setClickListeners(vararg views: View?) {
        for (view in views) {
            // Null entries are skipped, so optional views can be passed without checks.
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
        // Both the deprecated flags and the compat insets controller are used; a null controller
        // skips the second step.
        ViewCompat.getWindowInsetsController(window.decorView)?.hide(WindowInsetsCompat.Type.systemBars())
    }

}
