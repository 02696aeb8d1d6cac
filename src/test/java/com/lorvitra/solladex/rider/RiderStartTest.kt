/*
 * Runs the start checks with RiderApp as the Application, set through @Config. It then opens
 * RiderHomeActivity and checks that it shows only its home fragment, the empty-orders text and
 * four tabs.
 */
package com.lorvitra.solladex.rider

import android.support.v4.media.c_2
import com.lorvitra.solladex.AppProcess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.widget.TextView
import com.lorvitra.solladex.R
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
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

    @Test
    fun riderStartOpensTheRiderHomeWithItsTabs() {
        val home = Robolectric.buildActivity(RiderHomeActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // After the main looper idles, the fragment manager must hold exactly one fragment,
        // RiderHomeFragment. The tabs are the four children of the RadioGroup.
        val pages = home.supportFragmentManager.fragments
        assertEquals(listOf("RiderHomeFragment"), pages.map { it.javaClass.simpleName })
        assertEquals("暂无进行中的订单", home.findViewById<TextView>(R.id.tv_none_received_order).text)
        assertEquals(4, home.findViewById<android.widget.RadioGroup>(R.id.rider_home_tabs).childCount)
    }
}
