/*
 * Robolectric tests of binding a bank card and an Alipay account for a newly logged-in user. The
 * happy path opens both forms from the "my" page, fills them in, requests a real SMS code for the
 * card, and expects each screen to finish with RESULT_OK. The other test opens the card form
 * directly with a card number the server rejects, and expects the server's message as a toast,
 * with the screen still open and its button enabled again.
 */
package norsatix.yoom.solladex.user

import android.app.Activity
import android.widget.EditText
import norsatix.yoom.solladex.user.activity.UserBindCardActivity
import norsatix.yoom.solladex.user.activity.UserBindZfbActivity
import norsatix.yoom.solladex.user.activity.UserMyActivity
import norsatix.yoom.solladex.user.fragment.UserBindCardFragment
import norsatix.yoom.solladex.user.fragment.UserBindZfbFragment
import norsatix.yoom.solladex.user.fragment.UserMyFragment
import norsatix.yoom.solladex.user.widget.BindCardAgreeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UserMyJobsTest : ServerJobs() {

    /**
     * Logs a fresh phone in on the server, builds the "my" page, and returns only once the page
     * has loaded the user.
     */
    private fun openMyPage(phone: String): Pair<UserMyActivity, UserMyFragment> {
        server.logInNewUser(phone)
        val my = Robolectric.buildActivity(UserMyActivity::class.java).setup().get()
        val page = my.supportFragmentManager.fragments.filterIsInstance<UserMyFragment>().single()
        assertTrue(waitFor { page.user != null })
        return my to page
    }

    @Test
    fun bankCardAndAlipayBoundFromMyPageReachTheServer() {
        val (my, page) = openMyPage("13700000103")
        page.binding.buttonBindCard.performClick()
        val cardIntent = shadowOf(my).nextStartedActivity
        assertEquals(UserBindCardActivity::class.java.name, cardIntent.component!!.className)
        val card = Robolectric.buildActivity(UserBindCardActivity::class.java, cardIntent).setup().get()
        // The form's bound views are cast to EditText and filled one at a time.
        val form = card.supportFragmentManager.fragments.filterIsInstance<UserBindCardFragment>().single().binding
        (form.mapView as EditText).setText("李梅")
        (form.secondField as EditText).setText("330106196003150029")
        (form.firstField as EditText).setText("6222 0202 0011 2233 446")
        (form.thirdField as EditText).setText("13700000103")
        // This click requests the SMS code that the server then issues to the phone.
        form.formView.performClick()
        // 4 picks out the code issued for the card form, apart from codes of other requests.
        assertTrue(waitFor { server.smsCode("13700000103", 4) != null })
        (form.infoText as EditText).setText(server.smsCode("13700000103", 4))
        (form.agreeView as BindCardAgreeView).isChecked = true
        form.okButton.performClick()
        assertTrue(waitFor { card.isFinishing })
        // The card screen reports success to its caller through the result code.
        assertEquals(Activity.RESULT_OK, shadowOf(card).resultCode)

        page.binding.buttonBindZfb.performClick()
        val zfbIntent = shadowOf(my).nextStartedActivity
        assertEquals(UserBindZfbActivity::class.java.name, zfbIntent.component!!.className)
        val zfb = Robolectric.buildActivity(UserBindZfbActivity::class.java, zfbIntent).setup().get()
        val zfbForm = zfb.supportFragmentManager.fragments.filterIsInstance<UserBindZfbFragment>().single().binding
        zfbForm.editRealName.setText("李梅")
        // The account field is filled with an email address.
        zfbForm.editPhone.setText("limei@example.com")
        zfbForm.buttonBind.performClick()
        assertTrue(waitFor { zfb.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(zfb).resultCode)
    }

    @Test
    fun aCardNumberTheServerRejectsShowsItsMessageAndStays() {
        server.logInNewUser("13700000105")
        // Built without an intent, so the form opens directly and not from the "my" page.
        val card = Robolectric.buildActivity(UserBindCardActivity::class.java).setup().get()
        val form = card.supportFragmentManager.fragments.filterIsInstance<UserBindCardFragment>().single().binding
        (form.mapView as EditText).setText("李梅")
        (form.secondField as EditText).setText("330106196003150029")
        (form.firstField as EditText).setText("6222020200112233445")
        (form.thirdField as EditText).setText("13700000105")
        (form.infoText as EditText).setText("123456")
        (form.agreeView as BindCardAgreeView).isChecked = true
        form.okButton.performClick()
        // The toast shows the server's rejection text for the card number.
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "银行卡号不正确" })
        // The screen stays open and the OK button is enabled again for another try.
        assertTrue(!card.isFinishing && form.okButton.isEnabled)
    }
}
