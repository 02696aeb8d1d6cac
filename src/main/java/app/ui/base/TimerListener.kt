package app.ui.base

interface TimerListener {
    fun onTimeChanged(code: Int, timestamp: Long)

    fun onTick(tick: Long)

    fun onMessage(timestamp: Long, msg: String?)

    fun onLabel(name: String?)

    fun setMessage(msgId: Int)

    object TimerHelper {
        // Only reports when a non-empty name is given
        @JvmStatic
        fun start(listener: TimerListener, name: String?, interval: Long) {
            // A null or empty name does nothing; otherwise the label is sent before the tick.
            if (name != null && name.length > 0) {
                listener.onLabel(name)
                listener.onTick(interval)
            }
        }
    }
}
