/*
 * LazyProvider must call its wrapped provider only on the first get, return that same object
 * afterwards, and drop the provider reference once it has been used.
 */
package app.di

import app.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class LazyProviderTest {

    @Test
    fun callsTheWrappedProviderOnce() {
        var calls = 0
        val lazy = LazyProvider(Provider { calls++; Any() })
        val first = lazy.get()
        assertSame(first, lazy.get())
        assertEquals(1, calls)
        assertNull(lazy.provider)
    }
}
