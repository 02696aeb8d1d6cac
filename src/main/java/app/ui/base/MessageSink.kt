package app.ui.base

/**
 * Loading prompt host: [setStatusCode] and [showSnackbar] set its text, [showToast] closes it.
 */
interface MessageSink {
    fun showToast(message: String?)
    fun showSnackbar(message: String?)
    fun setStatusCode(code: Int)

    /** Sets the prompt text. */
    fun onMessageText(text: String?) {
        showSnackbar(text)
    }

    /** Shows the prompt with the string resource [showResId]. */
    fun showProgress(showResId: Int) {
        setStatusCode(showResId)
    }

    /** Shows the prompt with [message]; [delay] and [timeoutMs] are in milliseconds. */
    fun showMessageProgress(message: String?, delay: Long, timeoutMs: Long) {
        onMessageText(message)
    }

    fun showToastRes(resId: Int) {
        showProgress(resId)
    }
}
