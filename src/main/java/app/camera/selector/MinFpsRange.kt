package app.camera.selector

import app.camera.FpsRange
import config.errors.SelectionException

/**
 * The first, lowest, of ordered fps ranges.
 */
object MinFpsRange : (List<FpsRange>) -> FpsRange {
    override fun invoke(ordered: List<FpsRange>): FpsRange =
        ordered.firstOrNull() ?: throw SelectionException(FpsRange::class.java, ordered.toSet())
}
