/*
 * Failure handler for one request: takes the callback stored under requestId out of
 * AddressDatabase.callbacks and passes it -1; with none stored, nothing happens.
 */
package app.address

import kotlin.jvm.internal.Lambda

internal class ErrorDispatcher(private val addressDatabase: AddressDatabase, private val requestId: String) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        val exception = o as Exception
        val callback = addressDatabase.callbacks.remove(requestId)
        if (callback != null) {
            callback.invoke(-1)
        }
        return Unit
    }
}
