package app.address

import shop.cart.AddressInfo

/**
 * Hands a list result to the listener stored under requestId, removing it so it fires only once.
 */
internal class NotifyAddressListResult(val database: AddressDatabase, val requestId: String): (List<AddressInfo>) -> Unit
{
    override fun invoke(addresses: List<AddressInfo>)
    {
        database.queryCallbacks.remove(requestId)?.invoke(addresses)
    }
}
