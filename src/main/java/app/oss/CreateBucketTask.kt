package app.oss

class CreateBucketTask(
    private val owner: BucketManager,
    private val requestId: Int
) : () -> Unit {
    // Bucket that holds the certificates.
    private val bucketName = "android-rider-certificates"

    override fun invoke() {
        try {
            val summary = owner.getOrCreateBucket(bucketName)
            // Drop the finished request from the pending ids.
            synchronized(owner.idx) {
                val index = owner.idx.indexOf(requestId)
                if (index != -1) {
                    owner.idx.ids.removeAt(index)
                }
            }
            owner.dispatcher?.submit(BucketCompleteTask(owner, requestId, summary))
        } catch (exception: Exception) {
            // Drop the failed request from the pending ids.
            synchronized(owner.idx) {
                val index = owner.idx.indexOf(requestId)
                if (index != -1) {
                    owner.idx.ids.removeAt(index)
                }
            }
            owner.dispatcher?.submit(BucketErrorTask(requestId, owner, exception))
        }
    }
}
