/*
 * Parses the "detailsAddress" JSON extra of an activity result into AddressInfo and passes it to
 * the fragment's applyAddress.
 */
package app.order.listeners

import androidx.activity.result.ActivityResult
import app.core.fromJson2
import norsatix.yoom.solladex.order.fragment.UserPublishServiceFragment
import shop.cart.AddressInfo

/**
 * 地址处理
 */
class PublishServiceAddressResultHandler(private val fragment: UserPublishServiceFragment) : (ActivityResult) -> Unit {
    override fun invoke(activityResult: ActivityResult) {
        val intent = activityResult.data
        if (intent != null) {
            // A missing intent, a missing extra or a null parse leaves the address unchanged.
            intent.getStringExtra("detailsAddress")?.let { fromJson2(it, AddressInfo::class.java) }?.let {
                fragment.applyAddress(it)
            }
        }
    }
}
