package app.ui.base

/**
 * Error report host: a message or an error, closed after the delay given to [onTimeChanged].
 */
interface ReportListener {
    fun onTimeChanged(milliseconds: Long)
    fun onMessage(message: String?)
    fun onError(error: Throwable)
}
