/*
 * Base Application that applies the saved locale while the base context is attached and sets up
 * app-wide services in onCreate. initRouter stores an ActivityStack and ThemeModel in shared
 * fields and switches logging by the debug flag. In debug builds it also turns on the router's log
 * and debug modes. It then initializes the router once: it loads routes with the config's
 * executor, sets a main-looper handler and looks up the interceptor service.
 */
package app.core

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.appcompat.widget.m_2
import app.log.CloseableUtils
import app.log2.LogManager
import app.page.ActivityStack
import app.page.LanguageModel
import app.page.ThemeModel
import app.ui.base.ThemeManager
import com.alibaba.android.arouter.facade.service.InterceptorService
import logistics.RouteLoader
import router.ARouter
import router.ARouterConfig
import java.util.Locale

abstract class BaseApplication(val debug: Boolean = false) : Application(),
    ThemeManager.ThemeChangeListener {


    open fun initRouter(isDebug: Boolean) {
        m_2.q = ActivityStack(this)
        m_2.r = ThemeModel(this, this)
        LogManager.setEnabled(isDebug)
        LogManager.setFileLogging(this, isDebug)

        if (isDebug) {
            // Each flag is set while holding ARouter's class lock and then ARouterConfig's, always
            // in that order.
            synchronized(ARouter::class.java) {
                synchronized(ARouterConfig::class.java) {
                    CloseableUtils.showLog = true
                    ARouterConfig.logger.info("ARouter openLog")
                }
            }
            synchronized(ARouter::class.java) {
                synchronized(ARouterConfig::class.java) {
                    ARouterConfig.debuggable = true
                    ARouterConfig.logger.info("ARouter openDebug")
                }
            }
        }

        // The hasInit guard makes repeated calls skip route loading and the interceptor lookup.
        if (!ARouter.hasInit) {
            val logger = ARouterConfig.logger
            ARouter.logger = logger
            logger.info("ARouter init start.")
            synchronized(ARouterConfig::class.java) {
                ARouterConfig.context = this
                RouteLoader.load(this, ARouterConfig.executor)
                logger.info("ARouter init success!")
                ARouterConfig.hasInit = true
                ARouterConfig.handler = Handler(Looper.getMainLooper())
            }
            ARouter.hasInit = true

            if (ARouter.hasInit) {
                ARouterConfig.interceptorService = ARouter.getInstance().build("/arouter/service/interceptor").navigation(
                    null,
                    null
                ) as InterceptorService?
            }

            logger.info("ARouter init over.")
        }
    }

    final override fun attachBaseContext(base: Context?) {
        val currentContext = base

        if (currentContext != null) {
            val languageManager = LanguageModel(currentContext)
            CloseableUtils.languageModel = languageManager

            // With no saved locale the device default is used. Only below API 24 is it written
            // into the resources here; super.attachBaseContext runs afterwards in every case.
            val locale = languageManager.savedLocale() ?: Locale.getDefault()
            if (Build.VERSION.SDK_INT < 24) {
                val resources = currentContext.resources
                val config = resources.configuration
                config.locale = locale
                resources.updateConfiguration(config, resources.displayMetrics)
            }
        }
        super.attachBaseContext(base)
    }

    final override fun onCreate() {
        super.onCreate()
        initRouter(debug)
    }

    final override fun onThemeChanged() {}
}
