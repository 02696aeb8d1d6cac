package app.address

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.io.Closeable

/**
 * Repeating 2-minute timer: a [Handler] arms one-shot messages and re-arms after
 * each fire. [start] installs a task that runs immediately on first invocation and
 * then every 2 min; [cancel] stops the repetition.
 */
class PeriodicTaskScheduler : Closeable {

    private var handler: TimerHandler? = null
    private var callback: (() -> Unit)? = null

    inner class TimerHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            if (msg.what != MSG_FIRE) return
            // After cancel the callback is null, so a message still in flight ends the loop
            // without re-arming.
            val action = callback ?: return
            action()
            // Re-arm for the next 2-minute window.
            handler?.sendEmptyMessageDelayed(MSG_FIRE, INTERVAL_MS)
        }
    }

    @Synchronized
    fun start(callback: () -> Unit) {
        val previous = this.callback
        this.callback = callback
        // A later start only swaps the task; the armed timer keeps its schedule, so the new task
        // first runs at the next fire.
        if (previous != null) return

        if (handler == null) handler = TimerHandler(Looper.getMainLooper())
        val h = handler ?: return
        // Drop any queued fire so the first run cannot happen twice.
        h.removeMessages(MSG_FIRE)
        h.sendEmptyMessage(MSG_FIRE)
    }

    @Synchronized
    fun cancel() {
        val h = handler ?: return
        h.removeMessages(MSG_FIRE)
        callback = null
    }

    override fun close() {
        synchronized(this) {
            val h = handler ?: return
            handler = null
            h.removeMessages(MSG_FIRE)
        }
        cancel()
        // handler is already null here, so cancel returns early and the callback has to be cleared
        // directly.
        callback = null
    }

    companion object {
        private const val MSG_FIRE = 1
        private const val INTERVAL_MS = 120_000L // 2分钟
    }
}
