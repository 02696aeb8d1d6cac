/*
 * Opens the dialer prefilled with a number via ACTION_DIAL, which does not place the call; null or
 * empty numbers are ignored and launch exceptions are swallowed.
 */
package app.util

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity

object PhoneDialer {
    val PHONE_PATTERN = Regex("[0-9]{11}")

    fun dialPhone(activity: FragmentActivity, phoneNumber: String?) {
        if (phoneNumber.isNullOrEmpty()) return

        try {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
            activity.startActivity(intent)
        } catch (e: Exception) {
            // Silent fail
        }
    }
}
