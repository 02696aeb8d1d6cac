/*
 * Uploads local files to OSS with resumable requests whose record files live under the app cache,
 * and holds per-request listeners, an id index, a pending map and a dispatcher. uploadFile blocks
 * until the upload ends and returns the object key joined with the response location. close runs
 * once, nulling context and client so later uploads throw.
 */
package app.oss

import android.content.Context
import android.webkit.MimeTypeMap
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest
import exceptions.ResumableUploadException
import util.PendingIndex
import java.io.Closeable
import java.io.File
import java.net.HttpURLConnection
import java.util.LinkedHashMap

class ObjectUploader(
    var context: Context?,
    var client: OSSClient?
) : Closeable {

    data class UploadListener(
        val onProgress: ((Int) -> Unit)? = null,
        val onError: ((ResumableUploadException) -> Unit)?,
        val onComplete: (String) -> Unit
    )

    val listeners = LinkedHashMap<Int, UploadListener>()

    var dispatcher: TaskDispatcher? = TaskDispatcher()

    val idx: PendingIndex = PendingIndex(1)

    val pending = LinkedHashMap<Int, Any>()

    @Override
    override fun close() {
        synchronized(this) {
            context ?: return
            context = null
        }

        client = null
        listeners.clear()

        dispatcher?.apply {
            dispatcher = null
            close()
        }

        idx.ids.clear()
    }

    @Throws(
        ClientException::class,
        ServiceException::class,
        ResumableUploadException::class
    )
    fun uploadFile(
        requestId: Int,
        bucketName: String,
        prefix: String?,
        path: String,
        name: String?,
        withProgress: Boolean
    ): String {
        val context = context
        val client = client

        if (context == null || client == null) {
            throw ResumableUploadException("Closed already!")
        }

        // External cache is preferred, falling back to internal cache; the resulting directory is
        // handed to ResumableUploadRequest as its record directory.
        var recordDir = context.externalCacheDir ?: context.cacheDir

        if (recordDir != null) {
            recordDir = File(recordDir, "oss/upload/resumable")
        }
        if (recordDir == null || (!recordDir.isDirectory && !recordDir.mkdirs())) {
            throw ResumableUploadException("No cache directory for resumable uploading.")
        }
        val recordDirectory = recordDir.absolutePath

        val file = File(path)
        if (!file.isFile || !file.canRead()) {
            throw ResumableUploadException("File not found: $path")
        }

        // Builds the object key from prefix and name, adding one slash when needed: prefix 'docs',
        // no name and file a.pdf give 'docs/a.pdf'; prefix 'docs/' and name 'b.pdf' give
        // 'docs/b.pdf'.
        val storagePath = StringBuilder().apply {
            if (!prefix.isNullOrEmpty()) {
                append(prefix)
                if (!prefix.endsWith("/")) {
                    append("/")
                }
            }
            if (!name.isNullOrEmpty()) {
                append(name)
            } else {
                append(file.name)
            }
        }.toString()

        val put = ResumableUploadRequest(bucketName, storagePath, path, recordDirectory)

        val meta = ObjectMetadata().apply {
            // The MIME type is looked up from the text after the last dot; a name with no dot
            // passes an empty extension, and an unknown extension leaves contentType null.
            contentType = MimeTypeMap
                .getSingleton()
                .getMimeTypeFromExtension(file.name.substringAfterLast(".", ""))

            setHeader("x-oss-storage-class", "Standard")
            setHeader("x-oss-forbid-overwrite", "false")
        }

        put.metadata = meta
        if (withProgress) {
            put.setProgressCallback(UploadProgressCallback(this, requestId))
        }

        val response = client.resumableUpload(put)

        val statusCode: Int = response.statusCode
        if (statusCode != HttpURLConnection.HTTP_OK) {
            throw ResumableUploadException("HTTP ${statusCode}")
        }

        // Callers get both parts in one string separated by a semicolon: the key first, then the
        // location reported by the service.
        return "${storagePath};${response.location}"
    }
}
