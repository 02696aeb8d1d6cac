/*
 * Fills a pay Bundle from UserTopUpFragment: "payArgs" holds PayArgs JSON built from
 * selectedAmount as a double and the top-up title string, and "orderId" is always 0.
 */
package solladex.user.listeners

import android.os.Bundle
import app.core.toJson2
import norsatix.yoom.solladex.user.R
import norsatix.yoom.solladex.user.fragment.UserTopUpFragment
import app.data.PayArgs

class TopUpPayLauncher(private val fragment: UserTopUpFragment) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        val parsedValue = fragment.selectedAmount
        val stringVal = fragment.getString(R.string.activity_user_top_up)
        bundle.putString("payArgs", PayArgs(0, "123", parsedValue.toDouble(), stringVal).toJson2())
        bundle.putInt("orderId", 0)
    }
}
