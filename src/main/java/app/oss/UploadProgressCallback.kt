package app.oss

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest

/**
 * Passes an upload's progress, in percent, to its listener on the main thread.
 */
class UploadProgressCallback(
    private val owner: ObjectUploader,
    private val requestId: Int
) : OSSProgressCallback<ResumableUploadRequest> {
    override fun onProgress(request: ResumableUploadRequest?, currentSize: Long, totalSize: Long) {
        if (totalSize <= 0) return
        owner.dispatcher?.postToMain(UploadProgressTask(owner, requestId, (currentSize * 100 / totalSize).toInt()))
    }
}
