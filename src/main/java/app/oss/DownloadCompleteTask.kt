/*
 * Gives the saved file path to one request's listener, then forgets that listener.
 */
package app.oss

class DownloadCompleteTask(
    private val owner: ObjectDownloader,
    private val requestId: Int,
    private val path: String
) : () -> Unit {
    override fun invoke() {
        owner.listeners.remove(requestId)?.onComplete?.invoke(path)
    }
}
