package app.ui.base

/**
 * Its onTimeChanged and onMessage signatures differ from TimerListener's, so MainCallbacks carries
 * both overloads.
 */
interface ReportListener {
    fun onTimeChanged(t: Long)
    fun onMessage(msg: String)
    fun onError(err: Throwable)
}
