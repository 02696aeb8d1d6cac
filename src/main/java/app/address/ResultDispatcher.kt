/*
 * Success handler for one request: converts the result to Int and hands it to the callback removed
 * from AddressDatabase.callbacks under requestId, if one is stored.
 */
package app.address

import kotlin.jvm.internal.Lambda

internal class ResultDispatcher(private val addressDatabase: AddressDatabase, private val requestId: String) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        val result = (o as Number).toInt()
        val callback = addressDatabase.callbacks.remove(requestId)
        if (callback != null) {
            callback.invoke(result)
        }
        return Unit
    }
}
