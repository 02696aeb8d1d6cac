/*
 * Same contract as SafeRunFunction, with each dismiss gated on finish, a field fixed at true.
 * Loading is therefore dismissed whether block is null, returns or throws, and a throw is
 * rethrown.
 */
package app.page

import app.ui.base.PublishTaskView

class SafeRunWithCleanup(val presenter: BasePresenter<*, *>, val block: (() -> Unit)?) : () -> Unit {

    val finish: Boolean = true

    override fun invoke() {
        with(presenter) {
            if (block == null) {
                if(finish) dismissLoading(null)
                return
            }
            try {
                block.invoke()
                if(finish) dismissLoading(null)
            } catch (error: Throwable) {
                if(finish) dismissLoading(null)
                throw error
            }
        }
    }
}
