/*
 * Bundle-filling callback that stores the captured request as one JSON string for the receiver to
 * parse.
 */
package app.order.listeners

import android.os.Bundle
import app.core.toJson2
import app.data.OrderGenRequest

internal class AddOrderRequestBundler(private val request: OrderGenRequest) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        bundle.putString("addOrderRequest", toJson2(request))
    }
}
