package app.ui.base

interface MessageSink {
    fun showToast(msg: String)
    fun showSnackbar(msg: String)
    fun showToastRes(resId: Int)
    /**
     * Reports progress as a message with current and total Long counts.
     */
    fun showProgress(msg: String, current: Long, total: Long)
    fun setStatusCode(code: Int)
}
