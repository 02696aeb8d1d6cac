package com.calsano.retrofit_common.fragment

import android.os.Bundle
import android.view.View
import app.ui.base.BasePresenter
import app.ui.base.MvpBinder
import app.ui.base.Presenter
import app.ui.base.PublishTaskView
import com.calsano.swipe_layout.widget.SwipeRefreshLayout

/**
 * app滚动页面Mvp形式基类
 */
@Suppress("unused")
abstract class BaseMvpScrollFragment<V : PublishTaskView, P : Presenter<*>> : BaseScrollFragment(),
    MvpBinder<V, P> {

    private lateinit var mDelegate: BasePresenter<V, P>

    /**
     * Unchecked cast. Subclasses must implement V, or a ClassCastException occurs where the view
     * is used.
     */
    final override fun getMvpView() : V = this as V

    /** The page's presenter while its view exists, else null. */
    protected fun currentPresenter(): P? = if (::mDelegate.isInitialized) mDelegate.presenter else null

    protected val presenter: P?
        @JvmName("cachedPresenter") get() = currentPresenter()

    /** The page's presenter while its view exists, else null; for the page's listeners. */
    val presenter3: P?
        get() = currentPresenter()

    /** The presenter made for a new view: by default the one [createPresenter] gives. */
    override fun getPresenter(): P? = createPresenter()

    /** Creates the page's presenter, or null for a page without one. */
    protected open fun createPresenter(): P? = null

    final override fun detachView() {
    }

    final override fun onRefreshing(parent: SwipeRefreshLayout) {
        // Pending presenter work is cancelled before the refresh is handled by super.
        if (::mDelegate.isInitialized) mDelegate.cancel()
        super.onRefreshing(parent)
    }

    override fun onDestroyView() {
        // Unbound before super. mDelegate is lateinit and set in onViewCreated.
        if (::mDelegate.isInitialized) mDelegate.unbind()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new presenter per view, bound to getCameraInfo().
        mDelegate = BasePresenter(this)
        mDelegate.bind(getCameraInfo())
    }


}
