package app.channels

public interface Channel<E> {

    public val isClosedForReceive: Boolean

    /**
     * awaitClose calls this before it suspends; [handler] runs once the channel is closed.
     */
    public fun startCloseHandler(handler: (Throwable?) -> Unit)

    public fun close(cause: Throwable?): Boolean
}
