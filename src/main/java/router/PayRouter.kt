package router

import androidx.fragment.app.Fragment
import androidx.preference.a_2
import app.page.RouteNavigator

/**
 * Launchers of the pay page; the caller passes the order or amount in the extras.
 */
object PayRouter {
    const val PATH_PAY = "/RoutePay/app/pay/activity"

    @JvmStatic
    fun createPayLauncher(fragment: Fragment): RouteNavigator = a_2.n(fragment, PATH_PAY, null)

    @JvmStatic
    fun payNow(fragment: Fragment): RouteNavigator = createPayLauncher(fragment)

    @JvmStatic
    fun register(fragment: Fragment): RouteNavigator = createPayLauncher(fragment)
}
