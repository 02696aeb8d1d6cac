/*
 * Polls a player's current position about once a second on the main looper and passes it to
 * onProgress. attachPlayer swaps in a player, creates the handler on first use and restarts the
 * loop. Each message schedules the next one, so the loop stops once player is null or messages are
 * cleared.
 */
package util.monitor

import android.os.Handler
import android.os.Looper
import android.os.Message
import playback.BasePlayer

class PlayerProgressTracker(private val onProgress: (Int) -> Unit) {
    private var handler: ProgressHandler? = null
    private var player: BasePlayer? = null

    fun attachPlayer(result: BasePlayer) {
        synchronized(this) {
            // Attaching the same player again returns without restarting the loop.
            if (player == result) return
            player = result
        }

        val h = handler ?: ProgressHandler(Looper.getMainLooper()).also { handler = it }
        // Clearing pending messages before sending keeps only one polling chain alive.
        h.removeCallbacksAndMessages(null)
        h.sendEmptyMessage(0)
    }

    fun detachPlayer() {
        player = null
        val handler = this.handler
        if (handler != null) {
            handler.removeCallbacksAndMessages(null)
        }
        player = null
    }

    private inner class ProgressHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            val player = player ?: return
            onProgress.invoke(player.currentPosition)
            val handler = handler
            handler?.sendEmptyMessageDelayed(0, 1000)
        }
    }
}
