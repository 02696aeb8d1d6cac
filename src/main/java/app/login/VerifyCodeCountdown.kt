/*
 * Drives a lockout countdown on a TextView. start installs a click listener, a main-looper handler
 * and a single-thread executor that loads SharedPreferences. startCountdown disables the view and
 * ticks once per second, showing the remaining seconds in parentheses after the original text,
 * then restores the view. A non-null callback marks the helper as active: stop clears it, and both
 * ticks and getPrefs check it.
 */
package app.login

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.TextView
import app.player.listeners.ViewClickListener
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class VerifyCodeCountdown(val tag: String, private val view: TextView) {

    val durationSeconds = 60

    var callback: (() -> Unit)? = null
    private var handler: CountdownHandler? = null
    var executor: ExecutorService? = null
    private var prefs: SharedPreferences? = null

    private val originalText: CharSequence = view.text
    private var remaining = 0

    fun start(callback: () -> Unit) {
        val previous = this.callback
        this.callback = callback
        // A repeated start only replaces the callback; the listener, handler and executor are set
        // up once.
        if (previous != null) return

        view.setOnClickListener(ViewClickListener(29, this))
        handler = CountdownHandler(Looper.getMainLooper())
        executor = Executors.newSingleThreadExecutor().also { it.execute { getPrefs() } }
    }

    fun stop() {
        if (callback == null) return
        callback = null
        view.setOnClickListener(null)
        handler?.let {
            handler = null
            it.removeCallbacksAndMessages(null)
        }
        try {
            executor?.let { exec ->
                executor = null
                exec.shutdown()
                exec.shutdownNow()
            }
        } catch (_: Exception) {
        }
    }

    @Synchronized
    fun getPrefs(): SharedPreferences? {
        // Returns null after stop; the preferences are created once and then cached.
        if (callback == null) return null
        val it = prefs
        if (it == null) {
            prefs = view.context.getSharedPreferences("verify_code_get_lock", Context.MODE_PRIVATE)
        }
        return prefs!!
    }

    fun startCountdown(duration: Int) {
        require(duration > 0) { "锁定时间必须大于0秒" }
        view.isEnabled = false
        // Setting one extra second is needed because each tick decrements first: with duration 60,
        // the view shows (60) down to (0), then resets on the next tick. start must have run
        // first, or no tick is sent.
        remaining = duration + 1
        handler?.sendEmptyMessage(MSG_TICK)
    }

    fun resetButton() {
        // Dropping the pending tick stops an active countdown.
        handler?.removeMessages(MSG_TICK)
        view.text = originalText
        view.isEnabled = true
    }

    private inner class CountdownHandler(looper: Looper) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            // After stop, the tick chain ends without resetting the view.
            if (callback == null) {
                return
            }
            val it = --remaining
            if (it < 0) {
                resetButton()
                return
            }

            view.text = StringBuilder().append(originalText).append('(').append(it).append(')').toString()
            sendEmptyMessageDelayed(MSG_TICK, 1000)
        }
    }

    companion object {
        private const val MSG_TICK = 1
    }
}
