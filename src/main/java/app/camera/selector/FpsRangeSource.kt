package app.camera.selector

import app.camera.FpsRange
import app.fps.FpsRangeComparator

/**
 * The supported preview fps ranges, ordered by minimum and then maximum frame rate.
 */
object FpsRangeSource : (Iterable<FpsRange>) -> List<FpsRange> {
    override fun invoke(supported: Iterable<FpsRange>): List<FpsRange> = supported.sortedWith(FpsRangeComparator)
}
