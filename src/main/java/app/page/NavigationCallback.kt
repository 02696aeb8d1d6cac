package app.page

import android.util.Log
import c1.a_2

internal class NavigationCallback(
    private val owner: RouteNavigator,
    private val postcard: a_2
) : d1.a_2 {

    override fun a(exception: Throwable) {
        try {
            // If the navigation callback throws, the result listener is cleared. The failure is
            // logged either way.
            owner.navigationCallback?.d(postcard)
        } catch (e: Exception) {
            owner.resultListener = null
        }

        Log.d("ARouter::", "Navigation failed, termination by interceptor : " + exception.message)
    }

    override fun b(postcard: a_2) {
        owner.launchActivity(postcard)
    }
}
