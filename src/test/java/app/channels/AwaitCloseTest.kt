package app.channels

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Test
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class AwaitCloseTest {

    @Test
    fun onlyTheProducerMayAwaitClose() {
        var closed = false
        val channel = object : ProducerChannel<Int> {
            override val coroutineContext: CoroutineContext = EmptyCoroutineContext
            override val isClosedForReceive = false
            override fun startCloseHandler() {}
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
        assertEquals("Channel was closed", ClosedChannelException().message)
    }
}
