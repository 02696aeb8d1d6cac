/*
 * Passes upload progress to a request's listener, leaving it registered for later updates.
 */
package app.oss

class UploadProgressTask(
    private val owner: ObjectUploader,
    private val requestId: Int,
    private val progress: Int
) : () -> Unit {
    override fun invoke() {
        owner.listeners[requestId]?.onProgress?.invoke(progress)
    }
}
