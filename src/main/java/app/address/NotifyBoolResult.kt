package app.address

/**
 * Passes the delete outcome to the listener under requestId and removes it.
 */
internal class NotifyBoolResult(val database: AddressDatabase, val requestId: String): (Boolean) -> Unit
{
    override fun invoke(result: Boolean)
    {
        database.deleteCallbacks.remove(requestId)?.invoke(result)
    }
}
