package app.camera.selector

import app.camera.FpsRange
import config.errors.SelectionException

/**
 * The last, highest, of ordered fps ranges.
 */
object MaxFpsRange : (List<FpsRange>) -> FpsRange {
    override fun invoke(ordered: List<FpsRange>): FpsRange =
        ordered.lastOrNull() ?: throw SelectionException(FpsRange::class.java, ordered.toSet())
}
