/*
 * Reports an upload failure to one request's listener, wrapping other exceptions in
 * ResumableUploadException with their message, and removes that listener.
 */
package app.oss

import exceptions.ResumableUploadException

class UploadErrorTask(
    private val requestId: Int,
    private val owner: ObjectUploader,
    private val error: Exception
) : () -> Unit {
    override fun invoke() {
        val exception = if (error is ResumableUploadException) {
            error
        } else {
            ResumableUploadException(error.message)
        }
        owner.listeners.remove(requestId)?.onError?.invoke(exception)
    }
}
