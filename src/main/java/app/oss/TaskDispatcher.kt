/*
 * Runs tasks on a cached thread pool or posts them to the main looper, wrapping each in
 * InvokeRunnable with 1 for the pool and 0 for the main thread. Once close has run, both submit
 * and postToMain throw IllegalArgumentException. close sets the flag under a lock, so it does its
 * work only once. It then stops the pool and drops the pending main-thread work.
 */
package app.oss

import android.os.Handler
import android.os.Looper
import app.core.InvokeRunnable
import java.io.Closeable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class TaskDispatcher : Closeable {

    var closed = false
    var executor: ExecutorService? = Executors.newCachedThreadPool()
    var mainHandler: Handler? = Handler(Looper.getMainLooper())

    public fun submit(task: Function0<Unit>): Future<*>? {
        if (this.closed) {
            throw IllegalArgumentException("Closed already!")
        }
        return this.executor?.submit(InvokeRunnable(task, 1))
    }

    public fun postToMain(task: Function0<Unit>) {
        if (this.closed) {
            throw IllegalArgumentException("Closed already!")
        }
        this.mainHandler?.post(InvokeRunnable(task, 0));
    }

    @Override
    override fun close() {
        synchronized(this) {
            if (this.closed) {
                return
            }
            this.closed = true
        }
        try {
            val exe = this.executor
            if (null != exe) {
                this.executor = null
                exe.shutdown()
                exe.shutdownNow()
            }
        } catch (e: Exception) {
        }
        val handler = this.mainHandler
        if (null != handler) {
            this.mainHandler = null
            // Passing null removes every callback and message of this handler, so tasks posted but
            // not yet run are dropped.
            handler.removeCallbacksAndMessages(null)
        }
    }

}
