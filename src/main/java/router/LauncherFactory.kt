package router

import androidx.fragment.app.Fragment
import androidx.preference.a_2
import app.data.OrderType
import app.launcher.OrderTypeCallback
import app.page.RouteNavigator
import app.rider.OssConfig
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Launchers of the order pages: the first page of each order type, the map where a location is
 * picked, and the pay page.
 */
object LauncherFactory {
    const val DEFAULT = 0

    const val PATH_BUY_VEGETABLES = "/RouteOrder/user/buy/vegetables/activity"
    const val PATH_HOUSE_KEEPING = "/RouteOrder/user/house/keeping/activity"
    const val PATH_GOING_OUT = "/RouteOrder/user/going/out/publish/task/activity"
    const val PATH_MAP_SELECT_LOCATION = "/RouteOrder/map/select/location/activity"
    const val PATH_OSS_CONFIG = "/RouteSecurity/oss/config/service"

    /** The first page of an order of [type]; its extras carry the type's name under "type". */
    @JvmStatic
    fun create(fragment: Fragment, type: OrderType): RouteNavigator = a_2.n(
        fragment, when (type) {
            OrderType.BUY_VEGETABLES -> PATH_BUY_VEGETABLES
            OrderType.HOUSE_KEEPING -> PATH_HOUSE_KEEPING
            OrderType.GOING_OUT -> PATH_GOING_OUT
        }, OrderTypeCallback(type)
    )

    /** The map page; its result carries the picked location. */
    @JvmStatic
    fun create(fragment: Fragment): RouteNavigator = a_2.n(fragment, PATH_MAP_SELECT_LOCATION, null)

    @JvmStatic
    fun createLauncher(fragment: Fragment): RouteNavigator = create(fragment)

    /** The map page; [mode] [DEFAULT] is the only mode. */
    @JvmStatic
    fun createLauncher(mode: Int, fragment: Fragment): RouteNavigator {
        require(mode == DEFAULT) { "Unknown launcher mode $mode." }
        return create(fragment)
    }

    @JvmStatic
    fun register(fragment: Fragment): RouteNavigator = create(fragment)

    @JvmStatic
    fun auto(fragment: Fragment): RouteNavigator = create(fragment)

    @JvmStatic
    fun createPayLauncher(fragment: Fragment): RouteNavigator = PayRouter.createPayLauncher(fragment)

    /** The OSS settings the rider's uploads use. */
    @JvmStatic
    fun ossConfig(): OssConfig = ARouter.getInstance().build(PATH_OSS_CONFIG).navigation() as OssConfig
}
