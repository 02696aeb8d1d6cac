package suppression

import org.junit.Assert.assertArrayEquals
import org.junit.Test

class SuppressionStrategyTest {

    @Test
    fun addsTheSuppressedException() {
        val cause = IllegalStateException("cause")
        val extra = RuntimeException("close")
        SuppressionStrategy().suppress(cause, extra)
        assertArrayEquals(arrayOf<Throwable>(extra), cause.suppressed)
    }
}
