/*
 * Checks CompositeDisposable with forty counting items. delete removes one and disposes it, while
 * remove only drops it. dispose then disposes each remaining item exactly once, and an add after
 * dispose returns false.
 */
package disposable

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CompositeDisposableTest {

    /**
     * Counts dispose calls, so the test can tell a disposed item from one that was only removed.
     */
    private class Counter : Disposable {
        var count = 0
        override fun dispose() {
            count++
        }
    }

    @Test
    fun addRemoveDispose() {
        val composite = CompositeDisposable()
        val items = List(40) { Counter() }
        items.forEach { assertTrue(composite.add(it)) }
        assertTrue(composite.delete(items[0]))
        assertEquals(1, items[0].count)
        assertTrue(composite.remove(items[1]))
        assertFalse(composite.remove(items[1]))
        assertEquals(0, items[1].count)
        composite.dispose()
        assertEquals(List(38) { 1 }, items.drop(2).map { it.count })
        // a late add is disposed at once
        val late = Counter()
        assertFalse(composite.add(late))
        assertEquals(1, late.count)
    }
}
