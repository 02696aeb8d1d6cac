package app.camera.selector

import app.camera.Resolution
import config.errors.SelectionException

/**
 * Selects no resolution: the camera keeps its own default size.
 */
object NoResult : (Iterable<Resolution>) -> Resolution {
    override fun invoke(supported: Iterable<Resolution>): Resolution {
        throw SelectionException(Resolution::class.java, supported.toSet())
    }
}
