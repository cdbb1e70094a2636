/*
 * Plain Fragment that inflates layoutId into container without attaching it and hands the created
 * view to initViews. Views registered with setClickListeners forward their clicks and ids to one
 * onViewClick override.
 */
package app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

abstract class SimpleFragment : Fragment() {

    @get:LayoutRes
    protected abstract val layoutId: Int

    protected abstract fun initViews(view: View)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the view to container.
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    open fun onViewClick(view: View, id: Int) {

    }

    fun setClickListeners(vararg views: View?) {
        for (view in views) {
            // Null views are skipped, and the clicked view's own id is passed.
            view?.setOnClickListener { v -> onViewClick(v, v.id) }
        }
    }

}
