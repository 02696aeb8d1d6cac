/*
 * Runs block and dismisses the presenter's loading on every path: null block, normal return or
 * throw. A throw is rethrown after dismissing.
 */
package app.page

import app.ui.base.PublishTaskView

class SafeRunFunction(val presenter: BasePresenter<*, *>, val block: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        with(presenter) {
            if (block == null) {
                dismissLoading(null)
                return
            }
            try {
                block.invoke()
                dismissLoading(null)
            } catch (error: Throwable) {
                dismissLoading(null)
                throw error
            }
        }
    }
}
