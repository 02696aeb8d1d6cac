/*
 * Holds the router's init flag and logger, and getInstance passes through to the ARouter launcher
 * singleton.
 */
package router

/**
 * 路由入口：记录初始化状态与日志，导航实例由 ARouter 提供
 */
object ARouter {
    /**
     * Volatile, so a write on one thread is visible to readers on other threads.
     */
    @Volatile
    @JvmField
    var hasInit = false

    @JvmField
    var logger: ARouterConfig.Logger? = null

    fun getInstance(): com.alibaba.android.arouter.launcher.ARouter =
        com.alibaba.android.arouter.launcher.ARouter.getInstance()
}
