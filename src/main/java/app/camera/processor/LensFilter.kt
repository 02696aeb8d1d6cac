package app.camera.processor

import app.camera.characteristics.LensPosition

/**
 * Accepts only a camera whose lens sits at [position].
 */
class LensFilter(val position: LensPosition) {

    fun accepts(lens: LensPosition): Boolean = lens == position
}
