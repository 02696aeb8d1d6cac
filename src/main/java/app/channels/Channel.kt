package app.channels

public interface Channel<E> {

    public val isClosedForReceive: Boolean

    /**
     * awaitClose calls this before it suspends.
     */
    public fun startCloseHandler()

    public fun close(cause: Throwable?): Boolean
}
