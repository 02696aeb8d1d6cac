package com.calsano.retrofit_common.fragment

import android.os.Bundle
import android.view.View
import app.ui.base.BasePresenter
import app.ui.base.MvpBinder
import app.ui.base.Presenter
import app.ui.base.PublishTaskView

abstract class BaseMvpFragment<V : PublishTaskView, P : Presenter<*>> : BaseFragment, MvpBinder<V, P> {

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
    val presenter2: P?
        get() = currentPresenter()

    /** The presenter made for a new view: by default the one [createPresenter] gives. */
    override fun getPresenter(): P? = createPresenter()

    /** Creates the page's presenter, or null for a page without one. */
    protected open fun createPresenter(): P? = null

    constructor(contentLayoutId: Int) : super(contentLayoutId)
    constructor() : super(0)

    override fun onDestroyView() {
        // mDelegate is lateinit and first set in onViewCreated.
        if (::mDelegate.isInitialized) mDelegate.unbind()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each view gets a new presenter, bound to lifecycleDelegate.
        mDelegate = BasePresenter(this)
        mDelegate.bind(lifecycleDelegate)
    }

    final override fun detachView() {
    }
}
