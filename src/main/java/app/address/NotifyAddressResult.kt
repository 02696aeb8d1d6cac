package app.address

import shop.cart.AddressInfo

/**
 * Hands a single address, or null, to the listener stored under requestId and removes it.
 */
internal class NotifyAddressResult(val database: AddressDatabase, val requestId: String): (AddressInfo?) -> Unit
{
    override fun invoke(address: AddressInfo?)
    {
        database.itemCallbacks.remove(requestId)?.invoke(address)
    }
}
