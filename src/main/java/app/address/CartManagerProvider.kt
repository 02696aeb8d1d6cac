/*
 * Keeps one ShoppingCart per OrderType. The first obtain for a type builds a
 * ShoppingCartManagerImpl with that activity, and later calls return the same cart and ignore
 * their activity.
 */
package app.address

import androidx.fragment.app.FragmentActivity
import app.data.OrderType

/**
 * Singleton registry of per-[OrderType] [ShoppingCart] instances.
 */
object CartManagerProvider {

    val managers = LinkedHashMap<OrderType, ShoppingCart>()

    @Synchronized
    fun obtain(activity: FragmentActivity, type: OrderType): ShoppingCart {
        var cart = managers[type]
        if (cart == null) {
            cart = ShoppingCartManagerImpl(activity, type)
            managers[type] = cart
        }
        return cart
    }
}
