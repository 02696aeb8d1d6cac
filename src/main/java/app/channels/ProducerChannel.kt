/*
 * Channel that is also a CoroutineScope, the receiver type awaitClose extends.
 */
package app.channels

import kotlinx.coroutines.CoroutineScope

public interface ProducerChannel<E>:
    CoroutineScope,
    Channel<E> {
}
