/*
 * Process-wide router state: a fixed logger and executor, plus changeable fields for the debug
 * flag, context, init flag, handler and interceptor service.
 */
package router

import android.content.Context
import android.os.Handler
import android.util.Log
import app.log.CloseableUtils
import com.alibaba.android.arouter.facade.service.InterceptorService
import com.alibaba.android.arouter.thread.DefaultPoolExecutor
import java.util.concurrent.ThreadPoolExecutor

/**
 * 路由的全局配置：日志、调试开关、上下文、线程池与拦截器服务
 */
object ARouterConfig {
    @JvmField
    val logger = Logger("ARouter::")

    /**
     * Volatile fields are read across threads without locking.
     */
    @Volatile
    @JvmField
    var debuggable = false

    @JvmField
    var context: Context? = null

    /**
     * Taken from DefaultPoolExecutor.getInstance when the object is first initialised.
     */
    @JvmField
    val executor: ThreadPoolExecutor = DefaultPoolExecutor.getInstance()

    @Volatile
    @JvmField
    var hasInit = false

    @JvmField
    var handler: Handler? = null

    @JvmField
    var interceptorService: InterceptorService? = null

    /**
     * 路由日志，只在打开日志（CloseableUtils.showLog）后输出
     */
    class Logger(private val tag: String) {
        /**
         * Drops the message unless CloseableUtils.showLog is true; the flag is checked on each
         * call, so a change takes effect at once.
         */
        fun info(message: String) {
            if (CloseableUtils.showLog) {
                Log.i(tag, message)
            }
        }
    }
}
