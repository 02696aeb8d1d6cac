/*
 * Drives CoroutineStarter by hand with plain Continuation objects. It checks that a start runs the
 * block once with the receiver and that a suspended block completes with the value of the next
 * resume. It also checks that a failed start passes its error on without running the block. The
 * suppression lets the test reach members not visible outside their module.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class CoroutineStarterTest {

    @Test
    fun runsTheBlockOnceAndPassesTheResultOn() {
        val results = mutableListOf<Result<Any?>>()
        val completion = Continuation<Any?>(EmptyCoroutineContext) { results.add(it) }
        val receiver = Continuation<Any?>(EmptyCoroutineContext) {}
        var calls = 0
        val done = CoroutineStarter(receiver, completion) { r, _ -> calls++; assertSame(receiver, r); "done" }
        done.resumeWith(Result.success(Unit))
        assertEquals(listOf(Result.success<Any?>("done")), results)

        // a suspended block finishes with the value it is resumed with
        results.clear()
        val suspended = CoroutineStarter(receiver, completion) { _, _ -> calls++; COROUTINE_SUSPENDED }
        suspended.resumeWith(Result.success(Unit))
        assertTrue(results.isEmpty())
        suspended.resumeWith(Result.success(42))
        assertEquals(listOf(Result.success<Any?>(42)), results)
        // calls is 2, not 3: the second resume passed 42 to completion without running the block
        // again.
        assertEquals(2, calls)

        // a failed start never runs the block
        results.clear()
        val error = IllegalStateException("cancelled")
        CoroutineStarter(receiver, completion) { _, _ -> calls++; "never" }.resumeWith(Result.failure(error))
        assertSame(error, results.single().exceptionOrNull())
        assertEquals(2, calls)
    }
}
