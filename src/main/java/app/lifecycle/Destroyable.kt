/*
 * A contract for objects that release their resources through a destroy call.
 */
package app.lifecycle

interface Destroyable {
    fun destroy()
}
