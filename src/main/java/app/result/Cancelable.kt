package app.result

/**
 * Something running that can be stopped.
 */
interface Cancelable {
    fun cancel()
}
