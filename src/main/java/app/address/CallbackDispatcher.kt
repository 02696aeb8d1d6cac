/*
 * Holds a callback taking an Int and a Float, with a cached thread pool and a main-thread handler;
 * close runs at most once and releases all three.
 */
package app.address

import android.os.Handler
import android.os.Looper
import java.io.Closeable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class CallbackDispatcher(@JvmField var callback: ((Int, Float) -> Unit)?): Closeable
{
    var executor: ExecutorService? = Executors.newCachedThreadPool()
    @JvmField
    var mainHandler: Handler? = Handler(Looper.getMainLooper())

    override fun close()
    {
        synchronized(this) {
            // A null callback is the closed flag, so only the first close call proceeds.
            if (null == callback)
            {
                return
            }
            callback = null
        }

        try
        {
            val executor = executor
            if (null != executor)
            {
                this.executor = null
                executor.shutdown()
                // shutdownNow after shutdown also interrupts running tasks and discards queued
                // ones.
                executor.shutdownNow()
            }
        }
        catch (_: Exception)
        {
        }
        val handler = mainHandler
        if (null != handler)
        {
            mainHandler = null
            handler.removeCallbacksAndMessages(null)
        }
    }
}
