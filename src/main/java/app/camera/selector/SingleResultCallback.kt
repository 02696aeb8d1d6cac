package app.camera.selector

import app.range.ints.IntRange
import config.errors.SelectionException

/**
 * Selects exactly the given value, when the camera supports it. Otherwise it throws
 * SelectionException listing what is supported.
 */
class SingleResultCallback<T : Any>(private val value: T) : (Iterable<T>) -> T {
    override fun invoke(supported: Iterable<T>): T {
        if (supported is IntRange) {
            if ((value as? Int)?.let { supported.contains(it) } == true) return value
            throw SelectionException(supported)
        }
        if (supported.contains(value)) return value
        throw SelectionException(value.javaClass, supported.toSet())
    }
}
