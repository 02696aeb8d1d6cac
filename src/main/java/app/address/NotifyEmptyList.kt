package app.address

/**
 * On failure, gives the list listener under requestId an empty list and removes it.
 */
internal class NotifyEmptyList(val database: AddressDatabase, val requestId: String): (Exception) -> Unit
{
    override fun invoke(error: Exception)
    {
        database.queryCallbacks.remove(requestId)?.invoke(ArrayList())
    }
}
