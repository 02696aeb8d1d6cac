package service

import app.rider.RiderInfoService
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 骑手端的全局服务入口。
 */
object RiderMainService {

    /** 骑手信息服务的路由 */
    const val PATH_RIDER_INFO_SERVICE = "/RouteUser/rider/info/service"

    /** 骑手信息服务，由 ARouter 创建并在进程内共用一个实例 */
    @JvmStatic
    fun getRideInfoManager(): RiderInfoService =
        ARouter.getInstance().build(PATH_RIDER_INFO_SERVICE).navigation() as RiderInfoService
}
