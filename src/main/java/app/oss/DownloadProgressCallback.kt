package app.oss

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.GetObjectRequest

/**
 * Passes a download's progress, in percent, to its listener on the main thread.
 */
class DownloadProgressCallback(
    private val owner: ObjectDownloader,
    private val requestId: Int
) : OSSProgressCallback<GetObjectRequest> {
    override fun onProgress(request: GetObjectRequest?, currentSize: Long, totalSize: Long) {
        if (totalSize <= 0) return
        owner.dispatcher?.postToMain(DownloadProgressTask(owner, requestId, (currentSize * 100 / totalSize).toInt()))
    }
}
