/*
 * Starts the App from the manifest under Robolectric and checks the process-wide router state its
 * start sets up. It then opens the single launcher activity and follows a tile click. AppProcess
 * puts that state back after each test, so every test sees a freshly created App.
 */
package com.lorvitra.solladex

import android.support.v4.media.c_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import android.content.Intent
import android.widget.TextView
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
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
        // The router configuration must hold the Application instance itself as its context.
        assertEquals(app, ARouterConfig.context)
        // the route table was loaded: the router's own interceptor service resolves by path
        assertNotNull(ARouterConfig.interceptorService)
    }

    @Test
    fun launcherOpensHomeAndATileAsksANewUserToLogIn() {
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() fails unless exactly one activity answers the launcher intent, and that one
        // must be HomeActivity.
        val name = app.packageManager.queryIntentActivities(launch, 0).single().activityInfo.name
        assertEquals(HomeActivity::class.java.name, name)
        val home = Robolectric.buildActivity(HomeActivity::class.java, launch).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals("买菜", (home.findViewById<android.view.ViewGroup>(R.id.fl_second_entry).getChildAt(0) as TextView).text)

        home.findViewById<android.view.View>(R.id.fl_second_entry).performClick()
        ShadowLooper.idleMainLooper()
        val next = shadowOf(home).nextStartedActivity
        // The click only records the started intent without running it; the intent's component
        // must name the login activity.
        assertEquals("norsatix.yoom.solladex.user.activity.LoginActivity", next?.component?.className)
    }
}
