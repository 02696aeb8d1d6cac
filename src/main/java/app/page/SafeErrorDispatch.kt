package app.page

/**
 * Runs the error handler, then dismisses loading on every path. A thrown error is rethrown after
 * dismissal, and a null handler only dismisses.
 */
class SafeErrorDispatch(val presenter: BasePresenter<*, *>, val onError: ((Throwable) -> Unit)?) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        try {
            onError?.invoke(e)
        } finally {
            presenter.dismissLoading(null)
        }
    }
}
