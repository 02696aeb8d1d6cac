package app.ui.base

/**
 * Timed message host: a label or string resource with a close delay in milliseconds.
 */
interface TimerListener {
    fun onTick(milliseconds: Long)
    fun onLabel(label: String?)
    fun setMessage(messageRes: Int)

    /** A label change routed as [onLabel]. */
    fun setLoadingText(text: String?) {
        onLabel(text)
    }

    /** Shows [stringResId] and closes after [milliseconds]; id 0 does nothing. */
    fun onTickIndexed(stringResId: Int, milliseconds: Long) {
        if (stringResId != 0) {
            setMessage(stringResId)
            onTick(milliseconds)
        }
    }

    /** Shows [label] and closes after [milliseconds]. */
    fun startTimer(milliseconds: Long, label: String?) {
        TimerHelper.start(this, label, milliseconds)
    }

    fun showTimer(duration: Long, message: String?) {
        startTimer(duration, message)
    }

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
