package app.launcher

import android.os.Bundle
import app.data.OrderType

/**
 * Puts the order type's name under "type" in the route's extras, as the cart and checkout pages
 * read it.
 */
class OrderTypeCallback(private val type: OrderType) : (Bundle) -> Unit {
    override fun invoke(extras: Bundle) {
        extras.putString("type", type.name)
    }
}
