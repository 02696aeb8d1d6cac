/*
 * Forwards each error to presenter.handleError, passing a possibly null onError and the notify
 * field, which is always true.
 */
package app.page

import app.ui.base.PublishTaskView

class ErrorDispatchHandler(val presenter: BasePresenter<*, *>, val onError: ((Throwable) -> Unit)?) : (Throwable) -> Unit {

    val notify: Boolean = true

    override fun invoke(e: Throwable) {
        presenter.handleError(e, onError, notify)
    }

}
