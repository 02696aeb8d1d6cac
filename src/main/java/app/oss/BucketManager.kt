/*
 * Holds an OSS client plus per-request bookkeeping for bucket work: listener callbacks, pending
 * and result maps, an id index and a task dispatcher. getOrCreateBucket runs blocking client
 * calls, while task objects submitted to the dispatcher read and remove listener entries to report
 * outcomes. close clears everything once and nulls client, so later getOrCreateBucket calls throw.
 */
package app.oss

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.CannedAccessControlList
import com.alibaba.sdk.android.oss.model.CreateBucketRequest
import com.alibaba.sdk.android.oss.model.GetBucketInfoRequest
import com.alibaba.sdk.android.oss.model.OSSBucketSummary
import com.alibaba.sdk.android.oss.model.StorageClass
import exceptions.BucketException
import util.PendingIndex
import java.io.Closeable
import java.net.HttpURLConnection
import java.util.LinkedHashMap

class BucketManager(var client: OSSClient?) : Closeable {

    data class BucketListener<T>(
        val onError: ((BucketException) -> Unit)?,
        val onComplete: (T) -> Unit
    )

    val listeners = LinkedHashMap<Int, BucketListener<OSSBucketSummary>>()

    val pending = LinkedHashMap<Int, Any>()

    var dispatcher: TaskDispatcher? = TaskDispatcher()

    val idx: PendingIndex = PendingIndex(1)

    val results = LinkedHashMap<Int, Any>()

    @Override
    override fun close() {
        /**
         * The client check and reset happen under the lock, so only the first of any concurrent
         * close calls gets past here; later calls return at once.
         */
        synchronized(this) {
            client ?: return
            client = null
        }

        listeners.clear()
        pending.clear()

        /**
         * The field is nulled before the dispatcher is closed, so tasks that later read
         * owner.dispatcher see null and submit nothing.
         */
        dispatcher?.apply {
            dispatcher = null
            close()
        }

        idx.ids.clear()
        results.clear()
    }

    @Throws(
        ClientException::class,
        ServiceException::class,
        BucketException::class
    )
    fun getOrCreateBucket(name: String): OSSBucketSummary {
        val client = (client ?: throw BucketException(-1, "Closed already!")) as OSSClient

        // Any lookup exception or non-200 status yields null and falls through to creation instead
        // of propagating.
        var bucket = try {
            val info = client.getBucketInfo(GetBucketInfoRequest(name))
            info.takeIf { it.statusCode == HttpURLConnection.HTTP_OK }?.bucket
        } catch (e: Exception) {
            null
        }

        if (bucket == null) {
            val request = CreateBucketRequest(name).apply {
                setBucketACL(CannedAccessControlList.Private)
                setBucketStorageClass(StorageClass.Standard)
            }
            val response = client.createBucket(request)
            if (response.statusCode == HttpURLConnection.HTTP_OK) {
                bucket = try {
                    val info = client.getBucketInfo(GetBucketInfoRequest(name))
                    info.takeIf { it.statusCode == HttpURLConnection.HTTP_OK }?.bucket
                } catch (e: Exception) {
                    null
                }
            }
            // Exceptions from createBucket itself propagate; a non-200 create or a failed re-read
            // ends here with code -2.
            bucket ?: throw BucketException(-2, "Create Bucket '$name' failed.")
        }

        return bucket
    }
}
