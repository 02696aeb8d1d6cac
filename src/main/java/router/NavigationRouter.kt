package router

import androidx.fragment.app.Fragment
import androidx.preference.a_2
import app.functions.Callback
import app.page.RouteNavigator
import com.alibaba.android.arouter.launcher.ARouter
import app.rider.RiderInfoService

/**
 * Route paths and services of the user module, looked up through ARouter.
 */
object NavigationRouter {
    const val PATH_USER_INFO = "/RouteUser/user/info/activity"
    const val PATH_COMPLETE_INFO = "/RouteUser/user/complete/info/activity"
    const val PATH_RIDER_INFO_SERVICE = "/RouteUser/rider/info/service"

    /** The service or provider registered at [path]. */
    @JvmStatic
    fun navigate(path: String): Any = a_2.o(path)

    /** A launcher for the page at [path]; [callback] fills its extras. */
    @JvmStatic
    fun navigateFromFragment(fragment: Fragment, path: String, callback: Callback?): RouteNavigator =
        a_2.n(fragment, path, callback)

    /** The profile page (the complete-info screen, which loads and saves every field), opened for a result. */
    @JvmStatic
    fun registerUserInfo(fragment: Fragment): RouteNavigator = a_2.n(fragment, PATH_COMPLETE_INFO, null)

    /** The page where a new user completes the profile. */
    @JvmStatic
    fun createCompleteInfoLauncher(fragment: Fragment): RouteNavigator =
        a_2.n(fragment, PATH_COMPLETE_INFO, null)

    /** The rider's own info, kept by the user module. */
    @JvmStatic
    fun getRiderInfoService(): RiderInfoService =
        ARouter.getInstance().build(PATH_RIDER_INFO_SERVICE).navigation() as RiderInfoService

    @JvmStatic
    fun riderInfoService(): RiderInfoService = getRiderInfoService()

    @JvmStatic
    fun getRiderInfoManager(): RiderInfoService = getRiderInfoService()
}
