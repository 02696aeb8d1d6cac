/*
 * Runs an action on the main thread: directly when already there, otherwise posted to a
 * main-looper handler so it runs later. It also holds an interceptor service reference.
 */
package app.core

import android.os.Handler
import android.os.Looper
import com.alibaba.android.arouter.facade.service.InterceptorService

object MainThread {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun runOnMainThread(action: () -> Unit) {
        if (Looper.getMainLooper().thread != Thread.currentThread()) {
            mainHandler.post(InvokeRunnable(action, 0))
        } else {
            action()
        }
    }


    var interceptorService: InterceptorService? = null
}
