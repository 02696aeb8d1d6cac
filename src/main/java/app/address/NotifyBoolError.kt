package app.address

/**
 * On failure, reports false to the delete listener under requestId and removes it.
 */
internal class NotifyBoolError(val database: AddressDatabase, val requestId: String): (Exception) -> Unit
{
    override fun invoke(error: Exception)
    {
        database.deleteCallbacks.remove(requestId)?.invoke(false)
    }
}
