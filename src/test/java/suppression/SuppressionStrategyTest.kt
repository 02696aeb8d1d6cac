/*
 * Checks that SuppressionStrategy.suppress(cause, extra) leaves extra as the only entry among
 * cause's suppressed exceptions.
 */
package suppression

import com.lorvitra.solladex.AppProcess
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Robolectric: the strategy reads android.os.Build.VERSION by reflection. */
@RunWith(RobolectricTestRunner::class)
class SuppressionStrategyTest : AppProcess() {

    @Test
    fun addsTheSuppressedException() {
        val cause = IllegalStateException("cause")
        val extra = RuntimeException("close")
        SuppressionStrategy().suppress(cause, extra)
        assertArrayEquals(arrayOf<Throwable>(extra), cause.suppressed)
    }
}
