/*
 * On an OK result, parses the returned address JSON and puts it at the front of the fragment's
 * address list.
 */
package app.order.listeners

import android.app.Activity
import androidx.activity.result.ActivityResult
import app.core.getGson
import app.order.adapter.ReceiveAddressDelegate
import norsatix.yoom.solladex.order.fragment.UserReceiveAddressFragment
import shop.cart.AddressInfo

internal class ReceiveAddressResultHandler(private val fragment: UserReceiveAddressFragment) :
    (ActivityResult) -> Unit {

    override fun invoke(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            // No intent yields null; so does a missing extra, since Gson returns null for null
            // input.
            val addressInfo = if (data != null) {
                val addr = data.getStringExtra("detailsAddress")
                getGson().fromJson(addr, AddressInfo::class.java)
            } else {
                null
            }
            if (addressInfo != null) {
                // If no adapter is set, the parsed address is dropped.
                val listAdapter = fragment.listAdapter as ReceiveAddressDelegate?
                listAdapter?.prependItems(addressInfo)
            }
        }
    }
}
