/*
 * Hands a bucket summary to one request's listener, removing the listener so it fires once.
 */
package app.oss

import com.alibaba.sdk.android.oss.model.OSSBucketSummary

class BucketCompleteTask(
    private val owner: BucketManager,
    private val requestId: Int,
    private val summary: OSSBucketSummary
) : () -> Unit {
    override fun invoke() {
        owner.listeners.remove(requestId)?.onComplete?.invoke(summary)
    }
}
