package app.camera.selector

import config.errors.SelectionException

/**
 * Tries the selectors in order and returns the first value one of them selects. When none
 * selects a value, the last selector's SelectionException is thrown.
 */
class SerialComposite<T>(private vararg val selectors: (Iterable<T>) -> T) : (Iterable<T>) -> T {
    override fun invoke(supported: Iterable<T>): T {
        var failure: SelectionException? = null
        for (selector in selectors) {
            try {
                return selector(supported)
            } catch (e: SelectionException) {
                failure = e
            }
        }
        throw failure ?: SelectionException(Any::class.java, supported.toSet())
    }
}
