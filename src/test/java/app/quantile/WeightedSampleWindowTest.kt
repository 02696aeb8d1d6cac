/*
 * Checks the weighted median of WeightedSampleWindow, and how the window caps the total weight at
 * 2000 by trimming the oldest samples first.
 */
package app.quantile

import org.junit.Assert.assertEquals
import org.junit.Test

class WeightedSampleWindowTest {

    @Test
    fun weightedMedianOverTheLatestWeight() {
        val window = WeightedSampleWindow()
        assertEquals(Float.NaN, window.median())
        window.addSample(1f, 1)
        window.addSample(2f, 1)
        window.addSample(3f, 2)
        // Weights 1, 1 and 2 sum to 4. The running total reaches half, which is 2, at value 2.
        assertEquals(2f, window.median())
        // the oldest weight is trimmed first once the total passes 2000
        window.addSample(10f, 1000)
        window.addSample(20f, 1000)
        assertEquals(2000, window.totalWeight)
        assertEquals(listOf(10f, 20f), window.samples.map { it.value })
        assertEquals(10f, window.median())
        window.addSample(5f, 100)
        assertEquals(2000, window.totalWeight)
        // Adding weight 100 makes the total 2100, so 100 is cut from the oldest sample, 10,
        // leaving it 900.
        assertEquals(900, window.samples.first { it.value == 10f }.weight)
    }
}
