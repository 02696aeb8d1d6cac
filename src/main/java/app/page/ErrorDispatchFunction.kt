/*
 * Routes each error to presenter.handleError with onError and notify set to true.
 */
package app.page

import app.ui.base.PublishTaskView

class ErrorDispatchFunction(val presenter: BasePresenter<*, *>, val onError: (Throwable) -> Unit) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        presenter.handleError(e, onError, true)
    }

}
