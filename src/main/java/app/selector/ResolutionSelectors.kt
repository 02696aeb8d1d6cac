package app.selector

import app.camera.Resolution

/**
 * Picks the resolution with the most pixels, or null when none is offered.
 */
val defaultResolutionSelector: (Iterable<Resolution>) -> Resolution? = { resolutions ->
    resolutions.maxByOrNull { it.width * it.height }
}
