/*
 * Passes progress to a request's listener, keeping it registered for later updates.
 */
package app.oss

class DownloadProgressTask(
    private val owner: ObjectDownloader,
    private val requestId: Int,
    private val progress: Int
) : () -> Unit {
    override fun invoke() {
        owner.listeners[requestId]?.onProgress?.invoke(progress)
    }
}
