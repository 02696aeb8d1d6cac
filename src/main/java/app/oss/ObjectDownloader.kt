/*
 * Downloads OSS objects into an app-specific external directory and keeps per-request listeners,
 * an id index, a pending map and a task dispatcher. downloadObject does blocking client work and
 * returns the saved file's absolute path, and the task classes report that path or error by
 * reading listeners. close runs its body once, nulling context and client so later downloads fail
 * with code -1.
 */
package app.oss

import android.content.Context
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import exceptions.DownloadException
import util.PendingIndex
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.util.LinkedHashMap

class ObjectDownloader(
    var context: Context?,
    var client: OSSClient?
) : Closeable {

    /**
     * Only onComplete is required; a null onProgress makes DownloadTask ask for no progress
     * callback.
     */
    data class DownloadListener(
        val onProgress: ((Int) -> Unit)? = null,
        val onError: ((DownloadException) -> Unit)? = null,
        val onComplete: (String) -> Unit
    )

    val listeners = LinkedHashMap<Int, DownloadListener>()

    var dispatcher: TaskDispatcher? = TaskDispatcher()

    val idx: PendingIndex = PendingIndex(1)

    val pending = LinkedHashMap<Int, Any>()

    @Override
    override fun close() {
        synchronized(this) {
            // Context doubles as the closed flag: only the first close passes this check.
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
        IOException::class,
        DownloadException::class
    )
    fun downloadObject(
        requestId: Int,
        bucketName: String,
        objectKey: String,
        checkExisting: Boolean,
        withProgress: Boolean
    ): String {
        val context = context ?: throw DownloadException(-1, "Client closed.")
        val client = client ?: throw DownloadException(-1, "Client closed.")

        val storageDir = context.getExternalFilesDir(null)
            ?: throw DownloadException(-1, "No store directory available!")
        val ossDir = File(storageDir, "oss")
        // The object key is used as a relative path under the oss directory, so a key like
        // 'a/b.png' is saved as <external files dir>/oss/a/b.png with its subdirectory created.
        var storageFile = File(ossDir, objectKey)
        val storageParent = storageFile.parentFile
        if (storageParent == null || (!storageParent.isDirectory && !storageParent.mkdirs()) || !storageParent.canWrite()) {
            throw DownloadException(-1, "No store directory available!")
        }

        var index = 0
        var fileName = storageFile.name
        var extension: String = ""

        // Splitting at the first dot keeps the whole suffix, so 'scan.tar.gz' becomes
        // 'scan(1).tar.gz' on a name clash, not 'scan.tar(1).gz'.
        val dotPosition = fileName.indexOf(".")
        if (dotPosition != -1) {
            extension = fileName.substring(dotPosition)
            fileName = fileName.substring(0, dotPosition)
        }
        // Picks the first unused name by counting up: if photo.jpg and photo(1).jpg exist, the
        // file becomes photo(2).jpg.
        while (storageFile.exists()) {
            index++
            storageFile = File(storageParent, "${fileName}(${index})$extension")
        }

        if (!checkExisting || !storageFile.isFile) {
            try {
                // A missing object is reported as code -2 rather than as a failed GET.
                val objectExists = client.doesObjectExist(bucketName, objectKey)

                if (objectExists) {
                    val get = GetObjectRequest(bucketName, objectKey)
                    if (withProgress) {
                        get.setProgressListener(DownloadProgressCallback(this, requestId))
                    }
                    val result = client.getObject(get)
                    val statusCode = result.statusCode
                    if (statusCode != HttpURLConnection.HTTP_OK) {
                        throw DownloadException(-1, "HTTP $statusCode")
                    }
                    result.objectContent.use { input ->
                        FileOutputStream(storageFile).use { output ->
                            val buffer = ByteArray(1024)
                            var count = 0
                            // Copies 1 KB at a time until read returns -1 at end of stream,
                            // flushing each chunk to the file.
                            while (input.read(buffer).also { count = it } > 0) {
                                output.write(buffer, 0, count)
                                output.flush()
                            }
                        }
                    }
                } else {
                    throw DownloadException(-2, "No such file '$objectKey' on OSS.")
                }
            } catch (e: Exception) {
                // Any failure removes the partly written file so no truncated copy is left, then
                // rethrows the original exception.
                if (storageFile.exists()) {
                    storageFile.delete()
                }
                throw e
            }
        }

        return storageFile.absolutePath
    }
}
