package com.lorvitra.solladex

import android.support.v4.media.c_2
import org.junit.After
import router.ARouter

/**
 * Robolectric keeps static fields between the tests of one sandbox, while the App expects a fresh process
 * (it refuses a role that is already set): every Robolectric test of the app extends this, which puts the
 * process state back after each test.
 */
abstract class AppProcess {
    /** The server address the build gives every test (surefire's solladex.baseUrl, a localhost address). */
    private val baseUrl: String? = System.getProperty("solladex.baseUrl")

    @After
    fun resetProcess() {
        // a test that started a server replacement pointed the app at it
        if (baseUrl != null) System.setProperty("solladex.baseUrl", baseUrl) else System.clearProperty("solladex.baseUrl")
        c_2.a = 0
        ARouter.hasInit = false
        // the routing library itself keeps the Application it was started with, and its services
        listOf(com.alibaba.android.arouter.launcher.ARouter::class.java,
            Class.forName("com.alibaba.android.arouter.launcher._ARouter"))
            .forEach { it.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false) }
        (Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers")
            .apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // carts by order type, each bound to the server it was prepared from
        app.address.CartManagerProvider.managers.clear()
    }
}
