package fragment

import android.view.View
import app.page.FragmentBasePresenter
import app.ui.FullDialog
import app.ui.LoadingDialog
import app.ui.base.SwipeHost
import app.ui.base.SwipeView

class PageFragment : BaseFragmentAgency(), SwipeView {
    /**
     * Serves as both the swipe host and the target of every SwipeView call.
     */
    val delegate = FragmentBasePresenter()

    override val animator: FullDialog?
        get() = delegate.animator

    /**
     * May be null, unlike GenericPageFragment.
     */
    override val edgeTracker: LoadingDialog?
        get() = delegate.edgeTracker

    override fun getSwipeHost(): SwipeHost? {
        return delegate
    }

    override fun isEnabled(): Boolean {
        return delegate.isEnabled()
    }

    // this page never locks; the requested value is ignored
    override fun setLocked(enabled: Boolean) {
        delegate.setLocked(false)
    }

    override fun findViewById(viewId: Int): View {
        return delegate.findViewById(viewId)
    }

    override fun isSwiping(): Boolean {
        return delegate.isSwiping()
    }

    /**
     * The base callback runs first, then the delegate releases its views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        delegate.reset()
    }

    fun setLazyLoad(lazyLoad: Boolean) {
        delegate.setLazyLoad(lazyLoad)
    }

    fun setAutoRefresh(autoRefresh: Boolean) {
        delegate.setRefreshEnabled(autoRefresh)
    }
}
