package fragment

import android.view.View
import app.page.ListPresenter
import app.recycler.BaseItemAdapter
import app.recycler.ItemViewHolder
import app.ui.AutoLoadView
import app.ui.FullDialog
import app.ui.LoadingDialog
import app.ui.base.SwipeHost
import app.ui.base.SwipeView

/**
 * Fragment agency that delegates list page behaviour to [ListPresenter].
 */
class GenericPageFragment<I : Any, A : BaseItemAdapter<I, out ItemViewHolder>?> :
    BaseFragmentAgency(),
    SwipeView, AutoLoadView.OnAutoStateListener {
    /**
     * All SwipeView and auto-load behaviour is forwarded here, and the same object serves as the
     * swipe host.
     */
    val delegate = ListPresenter<I, A>()

    override val animator: FullDialog?
        get() = delegate.animator

    /**
     * Non-null here, unlike PageFragment, where the delegate may give null.
     */
    override val edgeTracker: LoadingDialog
        get() = delegate.getEdgeTracker()


    override fun getSwipeHost(): SwipeHost? {
        return delegate
    }

    override fun isEnabled(): Boolean {
        return delegate.isEnabled()
    }

    override fun setLocked(enabled: Boolean) {
        delegate.setLocked(enabled)
    }

    override fun findViewById(viewId: Int): View {
        return delegate.findViewById(viewId)
    }

    override fun isSwiping(): Boolean {
        return delegate.isSwiping()
    }

    /**
     * The base callback runs first, then the delegate tears down its views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        delegate.onDestroyView()
    }

    fun setLazyLoad(lazyLoad: Boolean) {
        delegate.setLazyLoad(lazyLoad)
    }

    fun setAutoRefresh(autoRefresh: Boolean) {
        delegate.setAutoRefresh(autoRefresh)
    }

    fun getItemView(groupPosition: Int): View? {
        return delegate.getItemView(groupPosition)
    }

    /**
     * Forwards AutoLoadView state changes so the delegate can drive paging.
     */
    override fun onStateChanged(currentState: Int) {
        delegate.onStateChanged(currentState)
    }
}
