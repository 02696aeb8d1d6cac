/*
 * Installs the ready loading dialog as the presenter's swipe-layout auto-load footer, doing
 * nothing while swipeLayout is null.
 */
package app.page

import app.ui.AutoLoadView
import app.ui.LoadingDialog

class AutoLoadFooterListener(val presenter: RefreshRecyclerPresenter<*, *, *>) :
    AutoLoadView.OnLoadingDialogListener {
    override fun onDialogReady(bar: LoadingDialog?) {
        presenter.swipeLayout?.setAutoLoadFooter(bar)
    }
}
