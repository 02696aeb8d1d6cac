package app.address

/**
 * Error handler that discards the exception without any reaction.
 */
internal object IgnoreErrorCallback: (Exception) -> Unit
{
    override fun invoke(error: Exception)
    {
    }
}
