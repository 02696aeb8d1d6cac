package com.lorvitra.solladex.rider

import android.support.v4.media.c_2
import com.lorvitra.solladex.AppProcess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import router.ARouter

@RunWith(RobolectricTestRunner::class)
@Config(application = RiderApp::class)
class RiderStartTest : AppProcess() {

    @Test
    fun riderAppStartsAsRiderWithRouter() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is RiderApp)
        assertEquals(1, c_2.a)
        assertTrue(ARouter.hasInit)
    }
}
