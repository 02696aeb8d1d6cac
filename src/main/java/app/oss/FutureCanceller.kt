/*
 * Cancels a Future at most once, interrupting it if still running; the reference is dropped first
 * and any exception from cancelling is swallowed.
 */
package app.oss

import app.result.Cancelable
import java.util.concurrent.Future

class FutureCanceller(private var future: Future<*>?) : Cancelable {
    @Synchronized
    @Override
    override fun cancel() {
        try {
            val future = future ?: return
            this.future = null
            if (!future.isDone && !future.isCancelled) {
                future.cancel(true)
            }
        } catch (e: Exception) {
            // Do nothing.
        }
    }
}
