/*
 * Reports a download failure to one request's listener, wrapping other exception types as
 * DownloadException code -1, and removes the listener afterwards.
 */
package app.oss

import exceptions.DownloadException

class DownloadErrorTask(
    private val requestId: Int,
    private val owner: ObjectDownloader,
    private val error: Exception
) : () -> Unit {
    override fun invoke() {
        val exception = if (error is DownloadException) {
            error
        } else {
            DownloadException(-1, error.message)
        }
        owner.listeners.remove(requestId)?.onError?.invoke(exception)
    }
}
