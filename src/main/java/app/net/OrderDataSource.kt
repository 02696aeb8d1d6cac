package app.net

import app.ui.base.PublishTaskView
import payment.PayApi

/**
 * Presenter base for the pay screen: requests go to [PayApi] of the app server.
 */
abstract class OrderDataSource : BaseRepository<PayApi, PublishTaskView>() {
    /** The attached view, or null when none is attached. */
    fun getAttachedView(): PublishTaskView? = getView()
}
