/*
 * Passes each auto-load dialog it is handed to the presenter's swipe refresh layout, where it
 * becomes the auto-load footer.
 */
package app.page

import app.ui.AutoLoadView
import app.ui.LoadingDialog

class RefreshFooterBinder(target: FragmentBasePresenter) :
    AutoLoadView.OnLoadingDialogListener {

    @Suppress("UNCHECKED_CAST")
    private val target: RefreshLoadPresenter<Any> = target as RefreshLoadPresenter<Any>

    override fun onDialogReady(dialog: LoadingDialog?) {
        target.swipeRefreshLayout?.setAutoLoadFooter(dialog)
    }
}
