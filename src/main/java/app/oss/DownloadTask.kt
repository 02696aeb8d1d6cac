/*
 * Runs one blocking download through ObjectDownloader and submits a completion or error task
 * carrying the outcome to the dispatcher.
 */
package app.oss

class DownloadTask(
    private val owner: ObjectDownloader,
    private val requestId: Int,
    private val bucketName: String,
    private val objectKey: String
) : () -> Unit {
    private val checkExisting = true
    /**
     * Read at construction, so progress is requested only if the listener was registered before
     * this task was built.
     */
    private val onProgress: ((Int) -> Unit)? = owner.listeners[requestId]?.onProgress

    override fun invoke() {
        try {
            val storagePath = owner.downloadObject(
                requestId,
                bucketName,
                objectKey,
                checkExisting,
                onProgress != null
            )
            owner.dispatcher?.submit(DownloadCompleteTask(owner, requestId, storagePath))
        } catch (e: Exception) {
            owner.dispatcher?.submit(DownloadErrorTask(requestId, owner, e))
        }
    }
}
