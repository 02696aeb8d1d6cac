/*
 * Builds an OSS client for one endpoint and holds it with optional bucket, upload and download
 * helpers. SignerCredentialProvider signs the client's requests locally from the given key pair.
 * The client is built from the application context when there is one, otherwise from the activity.
 * The context field doubles as the open flag: close clears it under a lock, so only the first call
 * releases anything.
 */
package app.oss

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.alibaba.sdk.android.oss.OSSClient
import java.io.Closeable

public class OssSessionHolder(
    activity: FragmentActivity,
    endpoint: String,
    accessKeyId: String,
    accessKeySecret: String
) : Closeable {

    var context: Context? = null
    var client: OSSClient? = null
    var bucketManager: BucketManager? = null
    var uploader: ObjectUploader? = null
    var downloader: ObjectDownloader? = null

    init {
        this.context = activity
        val credentialProvider = SignerCredentialProvider(accessKeyId, accessKeySecret)
        this.client = OSSClient((activity.applicationContext ?: activity), endpoint, credentialProvider)
    }

    override fun close() {
        synchronized(this) {
            if (null == this.context) {
                return
            }
            this.context = null
        }
        this.client = null
        // Each helper field is set to null before its close is called, and helpers that were never
        // set are skipped.
        val state = this.bucketManager
        if (null != state) {
            this.bucketManager = null
            state.close()
        }
        val manager = this.uploader
        if (null != manager) {
            this.uploader = null
            manager.close()
        }
        val cache = this.downloader
        if (null != cache) {
            this.downloader = null
            cache.close()
        }
    }

}
