package app.camera.processor

import app.camera.characteristics.LensPosition

/**
 * Lens preference in order: the first filter that accepts one of the available lenses wins.
 */
class ProcessorChain(private val filters: Array<LensFilter>) {

    /** The preferred lens among [available], or null when no filter accepts any of them. */
    fun select(available: Collection<LensPosition>): LensPosition? {
        for (filter in filters) {
            available.firstOrNull { filter.accepts(it) }?.let { return it }
        }
        return null
    }
}
