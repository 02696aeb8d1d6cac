/*
 * Counts down whole seconds on the main thread, passes each formatted remaining value to the
 * listener and calls onFinish after the zero tick; start resets the count and restarts it.
 */
package app.pay2

import android.os.Handler
import android.os.Looper
import android.os.Message

import app.log.CloseableUtils

// 倒计时
class CountDownTimer(val listener: CountDownListener) {

    var remainingSeconds: Int = 0
    var startTime: Long = 0
    var running: Boolean = false
    /**
     * Created on the first start and reused afterwards.
     */
    var handler: CountDownHandler? = null

    @Synchronized
    fun start(seconds: Int) {
        require(seconds > 0) { "倒计时必须是大于0的秒数" }
        val handler = handler ?: Looper.getMainLooper().let {
            CountDownHandler(it).also {
                this.handler = it
            }
        }
        startTime = 0
        remainingSeconds = seconds
        // Drops a pending tick left by an earlier start, so two tick chains do not run at once.
        handler.removeMessages(1)
        running = true
        handler.sendEmptyMessage(1)
    }

    interface CountDownListener {
        fun onTick(text: String)
        fun onFinish()
    }

    inner class CountDownHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            val now = System.currentTimeMillis()
            // Post-decrement, so start(3) ticks with 3, 2, 1 and 0.
            val sec = (remainingSeconds--)

            try {
                val text = CloseableUtils.formatSeconds(sec)

                listener.onTick(text)
            } finally {
                // 还有剩余秒数且仍在运行时，按整秒对齐发送下一次
                if (sec > 0 && running) {
                    // Subtracts the time this tick took, so a 30 ms tick schedules the next one in
                    // 970 ms.
                    sendEmptyMessageDelayed(1, Math.max(0, 1000 - (System.currentTimeMillis() - now)))
                } else if (sec <= 0) {
                    listener.onFinish()
                }
            }
        }
    }
}
