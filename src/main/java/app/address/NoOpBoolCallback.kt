package app.address

/**
 * Result handler that ignores the boolean it receives.
 */
internal object NoOpBoolCallback: (Boolean) -> Unit
{
    override fun invoke(result: Boolean)
    {
    }
}
