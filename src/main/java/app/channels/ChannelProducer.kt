/*
 * Suspends a producer until its channel closes, then runs block in finally, so the cleanup also
 * runs on cancellation.
 */
package app.channels

import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine

public suspend fun ProducerChannel<*>.awaitClose(block: () -> Unit) {
    // This is an identity check: the caller's Job must be this very channel.
    if (kotlin.coroutines.coroutineContext[Job] !== this) {
        throw IllegalStateException("awaitClose() can only be invoked from the producer context")
    }
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            val closeHandler = { cause: Throwable? ->
                cont.resume(Unit)
            }
            startCloseHandler(closeHandler)
        }
    } finally {
        block()
    }
}
