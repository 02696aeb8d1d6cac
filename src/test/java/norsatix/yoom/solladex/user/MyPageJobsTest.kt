/*
 * Checks the user's own page for a freshly logged-in account. The test opens UserMyActivity and
 * waits for UserMyFragment to load the profile. It then checks the masked phone and the month-card
 * label, decodes the invite QR bitmap with ZXing to confirm it encodes the user id, and follows
 * the invite button's share chooser to the file URI.
 */
package norsatix.yoom.solladex.user

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import norsatix.yoom.solladex.user.activity.UserMyActivity
import norsatix.yoom.solladex.user.fragment.UserMyFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyPageJobsTest : ServerJobs() {

    @Test
    fun myPageShowsTheProfileNoMonthCardAndSharesTheInviteQrCode() {
        server.logInNewUser("13700000107")
        val my = Robolectric.buildActivity(UserMyActivity::class.java).setup().get()
        val page = my.supportFragmentManager.fragments.filterIsInstance<UserMyFragment>().single()
        // The top-level waitFor returns a Boolean instead of failing, so each wait is wrapped in
        // assertTrue.
        assertTrue(waitFor { page.user != null })
        // The middle four digits of the phone are shown as asterisks.
        assertEquals("137****0107", page.binding.tvUserName.text.toString())
        assertTrue(page.user!!.isMonthCardExpired)
        assertEquals("月卡", page.binding.tvMonthCard.text.toString())

        // the code is made again after every profile load: the latest shows the user's id
        fun shownCode() = (page.binding.ivInviteQrCode.drawable as? BitmapDrawable)?.bitmap?.let { qr ->
            val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
            QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text
        }
        // Keeps decoding until the file exists and the code holds the loaded user's id, because
        // the code is made again after each load.
        assertTrue(waitFor { page.qrFile != null && shownCode() == "${page.user!!.id}" })

        page.binding.buttonInviteFriend.performClick()
        val chooser = shadowOf(my).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // This typed getParcelableExtra overload needs API 33 or higher.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(listOf<Any?>(Intent.ACTION_SEND, "image/jpeg"), listOf(send.action, send.type))
        val shared = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The shared URI must use this FileProvider authority and end in the QR file's name.
        assertEquals(listOf("com.lorvitra.solladex.fileProvider", page.qrFile!!.name), listOf(shared.authority, shared.lastPathSegment))
    }
}
