/*
 * Declares a single cancel operation for work that can be stopped.
 */
package app.map

interface Cancellable {
    fun cancel()
}
