package app.address

/**
 * On failure, gives the item listener under requestId null and removes it.
 */
internal class NotifyNullAddress(val database: AddressDatabase, val requestId: String): (Exception) -> Unit
{
    override fun invoke(error: Exception)
    {
        database.itemCallbacks.remove(requestId)?.invoke(null)
    }
}
