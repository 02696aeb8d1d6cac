/*
 * Registers ARouter routes at runtime and then starts ARouter. ARouter's own groups are added
 * first, then the activity and provider tables below, grouped by the first path segment. Each
 * path's class is looked up by name. ARouter.init comes last, after the executor and the log and
 * debug switches are set, so load must finish before any navigation.
 */
package logistics

import android.app.Application
import android.content.Context
import app.log.CloseableUtils
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import router.ARouterConfig
import java.util.concurrent.ThreadPoolExecutor

/**
 * 加载路由表并初始化 ARouter。路径的第一段是分组名，例如 "/RouteUser/login/activity" 属于 RouteUser
 */
object RouteLoader {

    /**
     * Package prefixes spliced into the class names below; e.g. "$USER.activity.LoginActivity"
     * becomes norsatix.yoom.solladex.user.activity.LoginActivity.
     */
    private const val USER = "norsatix.yoom.solladex.user"
    private const val ORDER = "norsatix.yoom.solladex.order"

    /** 页面路由：路径 → Activity */
    private val activities = mapOf(
        "/RouteUser/login/activity" to "$USER.activity.LoginActivity",
        "/RouteUser/register/activity" to "$USER.activity.RegisterActivity",
        "/RouteUser/update/password/activity" to "$USER.activity.UpdatePasswordActivity",
        "/RouteUser/web/view/activity" to "$USER.activity.WebViewActivity",
        "/RouteUser/user/settings/activity" to "$USER.activity.UserSettingsActivity",
        "/RouteUser/user/top/up/activity" to "$USER.activity.UserTopUpActivity",
        "/RouteUser/user/bind/card/activity" to "$USER.activity.UserBindCardActivity",
        "/RouteUser/user/bind/zfb/activity" to "$USER.activity.UserBindZfbActivity",
        "/RouteUser/rider/cash/out/activity" to "$USER.activity.RiderCashOutActivity",
        "/RouteUser/user/info/activity" to "$USER.activity.UserInfoActivity",
        "/RouteUser/user/complete/info/activity" to "$USER.activity.UserCompleteInfoActivity",
        "/RouteOrder/user/buy/vegetables/activity" to "$ORDER.activity.UserBuyVegetablesActivity",
        "/RouteOrder/user/house/keeping/activity" to "$ORDER.activity.UserHouseKeepingActivity",
        "/RouteOrder/user/going/out/publish/task/activity" to "$ORDER.activity.UserGoingOutPublishTaskActivity",
        "/RouteOrder/map/select/location/activity" to "$ORDER.activity.MapSelectLocationActivity",
        "/RoutePay/app/pay/activity" to "norsatix.yoom.solladex.pay.activity.AppPayActivity",
        "/RouteOrder/user/orders/activity" to "$ORDER.activity.UserOrdersActivity",
        "/RouteOrder/user/shopping/car/activity" to "$ORDER.activity.UserShoppingCarActivity",
        "/RouteOrder/user/publish/service/activity" to "$ORDER.activity.UserPublishServiceActivity",
        "/RouteOrder/user/going/out/publish/activity" to "$ORDER.activity.UserGoingOutPublishActivity",
        "/RouteOrder/user/going/out/details/activity" to "$ORDER.activity.UserGoingOutDetailsActivity",
        "/RouteOrder/user/going/out/end/activity" to "$ORDER.activity.UserGoingOutEndActivity",
        "/RouteOrder/user/house/keeping/end/activity" to "$ORDER.activity.UserHouseKeepingEndActivity",
        "/RouteOrder/user/buy/vegetables/details/activity" to "$ORDER.activity.UserBuyVegetablesDetailsActivity",
        "/RouteOrder/user/buy/vegetables/satisfaction/activity" to "$ORDER.activity.UserBuyVegetablesSatisfactionActivity",
        "/RouteOrder/user/receive/address/activity" to "$ORDER.activity.UserReceiveAddressActivity",
        "/RouteOrder/add/receive/address/activity" to "$ORDER.activity.AddNewReceiveAddressActivity",
        "/RouteOrder/rider/order/details/activity" to "$ORDER.activity.RiderOrderDetailsActivity",
        "/RouteOrder/rider/order/history/activity" to "$ORDER.activity.RiderOrderHistoryActivity"
    )

    /** 服务路由：路径 → 服务实现 */
    private val providers = mapOf(
        "/RouteUser/global/user/info/service" to "$USER.internal.GlobalUserInfoServiceImpl",
        "/RouteUser/rider/info/service" to "$USER.internal.RideInfoManagerImpl",
        "/RouteSecurity/oss/config/service" to "com.lorvitra.one_hall.security.OSSConfigServiceImpl",
        "/RouteSecurity/wx/config/service" to "com.lorvitra.one_hall.security.WXConfigServiceImpl"
    )

    /**
     * Call before any ARouter navigation, since ARouter.init is its last step; executor becomes
     * ARouter's thread pool.
     */
    fun load(context: Context, executor: ThreadPoolExecutor) {
        // ARouter 自带的服务分组（拦截器服务等）
        val groups = HashMap<String, Class<out IRouteGroup>>()
        // The arouterapi root class fills the map with group name → group class.
        com.alibaba.android.arouter.routes.`ARouter$$Root$$arouterapi`().loadInto(groups)
        // Each group class is created through its no-argument constructor by reflection; a class
        // without one throws NoSuchMethodException and aborts load.
        groups.forEach { (name, group) -> LogisticsCenter.addRouteGroupDynamic(name, group.getConstructor().newInstance()) }

        // Both tables are merged into (path, class name, type) triples, so one loop registers both
        // route kinds.
        val routes = activities.map { Triple(it.key, it.value, RouteType.ACTIVITY) } +
            providers.map { Triple(it.key, it.value, RouteType.PROVIDER) }
        // split('/')[1] is the segment after the leading slash: "/RouteUser/login/activity" splits
        // into "", "RouteUser", "login", "activity". So that path lands in RouteUser, RoutePay
        // holds only the pay screen, and RouteSecurity holds the two security providers.
        routes.groupBy { it.first.split('/')[1] }.forEach { (group, entries) ->
            LogisticsCenter.addRouteGroupDynamic(group) { atlas ->
                for ((path, className, type) in entries) {
                    // 未编入程序的页面没有路由
                    val destination = runCatching { Class.forName(className, false, javaClass.classLoader) }.getOrNull() ?: continue
                    // The destination was loaded without running its static initializer, so that
                    // waits until first use. Priority -1 and extra Int.MIN_VALUE are the pair
                    // ARouter's annotation processor writes for routes that set neither.
                    atlas[path] = RouteMeta.build(type, destination, path, group, -1, Int.MIN_VALUE)
                }
            }
        }

        // Set before init, so ARouter's background work runs on the app's pool.
        ARouter.setExecutor(executor)
        if (CloseableUtils.showLog) ARouter.openLog()
        if (ARouterConfig.debuggable) ARouter.openDebug()
        // init takes an Application, hence the cast of the application context.
        ARouter.init(context.applicationContext as Application)
    }
}
