/*
 * Robolectric test that opens top-up from the "my" page, picks the third amount in the list and
 * checks that the pay screen's intent carries 50.0 as PayArgs JSON. It waits for the user to load
 * and for the eight amounts to be bound before clicking anything.
 */
package norsatix.yoom.solladex.user

import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.core.getGson
import app.data.PayArgs
import norsatix.yoom.solladex.user.activity.UserMyActivity
import norsatix.yoom.solladex.user.activity.UserTopUpActivity
import norsatix.yoom.solladex.user.fragment.UserMyFragment
import norsatix.yoom.solladex.user.fragment.UserTopUpFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TopUpJobsTest : ServerJobs() {

    @Test
    fun topUpFromMyPageTakesThePickedAmountToThePayScreen() {
        server.logInNewUser("13700000102")
        val my = Robolectric.buildActivity(UserMyActivity::class.java).setup().get()
        val page = my.supportFragmentManager.fragments.filterIsInstance<UserMyFragment>().single()
        // The top-up button is clicked only after the page has loaded the user.
        assertTrue(waitFor { page.user != null })

        page.binding.buttonTopUp.performClick()
        val topUpIntent = shadowOf(my).nextStartedActivity
        assertEquals(UserTopUpActivity::class.java.name, topUpIntent.component!!.className)
        val topUp = Robolectric.buildActivity(UserTopUpActivity::class.java, topUpIntent).setup().get()
        val amounts = topUp.supportFragmentManager.fragments.filterIsInstance<UserTopUpFragment>().single()
        val list = amounts.binding.secondView as RecyclerView
        // The amounts come from the server, so the test waits until eight rows are bound before
        // clicking one.
        assertTrue(waitFor { list.childCount == 8 })
        // Index 2 is the third amount; the assertion below expects it to be 50.
        list.getChildAt(2).performClick()
        (amounts.binding.firstView as Button).performClick()
        // The pay screen is named by its class-name string, and its arguments travel as a JSON
        // extra that Gson decodes back into PayArgs.
        val pay = shadowOf(topUp).nextStartedActivity
        assertEquals("norsatix.yoom.solladex.pay.activity.AppPayActivity", pay.component!!.className)
        // A delta of 0.0 requires exactly 50.0.
        assertEquals(50.0, getGson().fromJson(pay.getStringExtra("payArgs"), PayArgs::class.java).money, 0.0)
    }
}
