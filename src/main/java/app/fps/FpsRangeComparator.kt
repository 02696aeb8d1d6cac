/*
 * Orders FpsRange values by min, then by max on ties, e.g. [15,30] before [30,30] before [30,60].
 */
package app.fps

import app.camera.FpsRange

internal object FpsRangeComparator : Comparator<FpsRange> {
    override fun compare(fpsRange1: FpsRange, fpsRange2: FpsRange): Int {
        val h = fpsRange1.min.compareTo(fpsRange2.min)
        return if (h == 0) {
            fpsRange1.max.compareTo(fpsRange2.max)
        } else {
            h
        }
    }
}
