/*
 * Tests awaitClose on the ProducerChannel interface using hand-built channels instead of a real
 * producer. In the first test the channel's context holds no Job, so awaitClose must refuse before
 * its block runs. In the second the channel is its own Job and coroutine context, so the call
 * counts as the producer's. The call then suspends and resumes when close fires the handler that
 * awaitClose registered.
 */
package app.channels

import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

class AwaitCloseTest {

    @Test
    fun onlyTheProducerMayAwaitClose() {
        var closed = false
        val channel = object : ProducerChannel<Int> {
            override val coroutineContext: CoroutineContext = EmptyCoroutineContext
            override val isClosedForReceive = false
            override fun startCloseHandler(handler: (Throwable?) -> Unit) {}
            override fun close(cause: Throwable?) = false
        }
        runBlocking {
            try {
                channel.awaitClose { closed = true }
                fail()
            } catch (e: IllegalStateException) {
                assertEquals("awaitClose() can only be invoked from the producer context", e.message)
            }
        }
        // the check comes first, so the block never runs
        assertFalse(closed)
        // The default message of ClosedChannelException is pinned alongside the producer check.
        assertEquals("Channel was closed", ClosedChannelException().message)
    }

    @Test
    fun closingTheChannelEndsTheProducersAwaitCloseAndRunsItsBlock() {
        var onClose: ((Throwable?) -> Unit)? = null
        var closed = false
        var ended = false
        // The producer coroutine's Job is the channel itself.
        val channel = object : ProducerChannel<Int>, Job by Job() {
            // get returns the channel for the Job key and null for any other key. A lookup of the
            // Job in this context therefore yields the channel itself, which lets awaitClose
            // accept the call.
            override val coroutineContext: CoroutineContext get() = this
            @Suppress("UNCHECKED_CAST")
            override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = if (key == Job) this as E else null
            override val isClosedForReceive = false
            override fun startCloseHandler(handler: (Throwable?) -> Unit) { onClose = handler }
            // close invokes the handler stored by startCloseHandler directly, so close(null)
            // resumes the suspended awaitClose with no cause.
            override fun close(cause: Throwable?): Boolean { onClose?.invoke(cause); return true }
        }
        // startCoroutine runs synchronously until awaitClose suspends. The completion continuation
        // records whether the coroutine finished without an exception.
        suspend { channel.awaitClose { closed = true } }.startCoroutine(Continuation(channel) { ended = it.isSuccess })
        assertFalse(closed)

        channel.close(null)
        // Both flags must be true: the block ran, and the coroutine completed normally.
        assertTrue(closed && ended)
    }
}
