/*
 * Reports a failure to one request's bucket listener, wrapping any non-BucketException as code -1
 * with its message, and removes that listener.
 */
package app.oss

import exceptions.BucketException

class BucketErrorTask(
    private val requestId: Int,
    private val owner: BucketManager,
    private val error: Exception
) : () -> Unit {
    override fun invoke() {
        val e = if (error is BucketException) {
            error
        } else {
            BucketException(-1, error.message)
        }
        owner.listeners.remove(requestId)?.onError?.invoke(e)
    }
}
