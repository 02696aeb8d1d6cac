package com.lorvitra.solladex

import android.support.v4.media.c_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import router.ARouter
import router.ARouterConfig

@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppProcess() {

    @Test
    fun appStartsAsUserAppWithRouter() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        assertEquals(2, c_2.a)
        assertTrue(ARouter.hasInit)
        assertEquals(app, ARouterConfig.context)
        // the route table was loaded: the router's own interceptor service resolves by path
        assertNotNull(ARouterConfig.interceptorService)
    }
}
