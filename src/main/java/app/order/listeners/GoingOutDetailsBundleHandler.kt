/*
 * Bundle-filling callback that passes the fragment's orderId, read at invoke time rather than at
 * construction.
 */
package app.order.listeners

import android.os.Bundle
import norsatix.yoom.solladex.order.fragment.UserGoingOutDetailsFragment

internal class GoingOutDetailsBundleHandler(
    private val fragment: UserGoingOutDetailsFragment
) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putInt("orderId", fragment.orderId)
    }
}
