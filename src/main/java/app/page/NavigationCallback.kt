/*
 * Finishes a route navigation once the interceptor chain decides. On continue it hands the
 * postcard to the owner's launchActivity; on interrupt it notifies the owner's navigation callback
 * and logs the reason.
 */
package app.page

import android.util.Log
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback

internal class NavigationCallback(
    private val owner: RouteNavigator,
    private val postcard: Postcard
) : InterceptorCallback {

    override fun onInterrupt(exception: Throwable) {
        try {
            owner.navigationCallback?.onInterrupt(postcard)
        } catch (e: Exception) {
            // A navigation callback that throws is swallowed, and the owner's pending result
            // listener is dropped.
            owner.resultListener = null
        }

        Log.d("ARouter::", "Navigation failed, termination by interceptor : " + exception.message)
    }

    override fun onContinue(postcard: Postcard) {
        owner.launchActivity(postcard)
    }
}
