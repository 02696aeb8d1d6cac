/*
 * Writes log entries to a file on one background thread. Callers queue a WriteTask on the
 * executor. The task opens the writer lazily under the logger's lock through openCacheFile,
 * appends a timestamped line and any stack trace, and then flushes. Once the file grows past
 * maxFileSize, the task closes the writer and clears cacheFile, so the next task rolls over to a
 * new file. close() runs only once: it queues closeWriter behind the pending entries and then
 * shuts the executor down.
 */
package app.log2

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.logs.LogFileNames
import java.io.Closeable
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class FileLogger(context: Context?, dir: File?, name: String?, private val maxFileSize: Long) : Closeable {
    /**
     * Also serves as the open flag: close() sets it to null, and a second close() returns early.
     */
    private var appContext: Context? = context?.applicationContext
    /**
     * Null when no context is given; then no file name is remembered between instances.
     */
    private var prefs: SharedPreferences? = appContext?.getSharedPreferences("FileLoggerSetting", 0)
    // Entries handed in after close through an earlier reference are dropped, not rejected.
    val executor: ExecutorService = ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
        LinkedBlockingQueue<Runnable>(), ThreadPoolExecutor.DiscardPolicy())

    inner class WriteTask(
        private val level: LogLevel,
        private val tag: String?,
        private val message: String,
        private val throwable: Throwable? = null
    ) : Runnable {
        override fun run() {
            // Takes the same monitor as the @Synchronized openCacheFile and close(), so the writer
            // is created only once.
            val writer = try { synchronized(this@FileLogger) {
                var writer = writer
                if (writer == null) {
                    val file = openCacheFile()

                    if (file != null) {
                        writer = FileWriter(file, true)
                        this@FileLogger.writer = writer
                    }
                }

                writer
            }
            } catch (e: Exception) {
                Log.e("fileLogger", e.message.toString())
                null
            }

            if (writer == null) return
            try {
                // The time is taken when the task runs on the writer thread, not when the entry
                // was queued.
                val s = LogFileNames.LOG_TIME_FORMAT.format(Date(System.currentTimeMillis()))
                writer.write(formatLine(s, level, tag, message))

                if (throwable != null) {
                    StringWriter().use { w ->
                        PrintWriter(w).use { p ->
                            throwable.printStackTrace(p)
                            writer.write("$w\r\n")
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("fileLogger", e.message.toString())
            } finally {
                // Runs even after a failed write, so the rollover check below always happens.
                writer.flush()
                val size = cacheFile?.length() ?: 0L
                // The limit is checked only after a write, so a file can go past it by one entry.
                // With LogManager's 3 MB limit (3,145,728 bytes), the writer closes once the file
                // exceeds that size.
                if (size > maxFileSize) {
                    closeWriter()
                    // The size is logged in whole KB, for example 3,200,000 bytes / 1024 = 3125.
                    Log.d("fileLogger", "The logs file size is ${size / 1024}KB)")
                }
            }
        }
    }

    private val logDir: File
    private var writer: FileWriter? = null
    private var cacheFile: File? = null
    private var cacheUnavailable = false

    init {
        // The fallback is externalCacheDir/loggers when dir is null or cannot be made a directory;
        // context is required only in that case.
        var out: File? = if (dir == null || !dir.isDirectory && !dir.mkdirs()) {
            if (context == null) {
                throw IllegalArgumentException("'context' must not be null.")
            }

            val logDir = context.externalCacheDir

            if (logDir == null || !logDir.isDirectory && !logDir.mkdirs()) {
                null
            } else {
                File(logDir, "loggers")
            }
        } else {
            dir
        }

        if (out != null) {
            // Each logger gets its own subfolder, named "fileLogger" when no name is given.
            out = File(out, if (name.isNullOrEmpty()) "fileLogger" else name)
        }

        // Fails construction when no usable directory exists, for example when external storage is
        // unavailable.
        if (out == null || !out.isDirectory && !out.mkdirs()) {
            throw IllegalArgumentException("Invalid directory: $out")
        }
        logDir = out
    }

    @Synchronized
    @Throws(IOException::class)
    private fun openCacheFile(): File? {
        val cacheFile = cacheFile

        if (cacheFile != null) {
            return cacheFile
        }

        // Latched after createNewFile fails, so later calls give up without touching the disk
        // again.
        if (cacheUnavailable) {
            return null
        }

        var file: File? = null
        // The key includes the folder name, so loggers with different names remember separate last
        // files.
        val lastFileName = "${logDir.name}/lastCacheName"
        val cacheName = prefs?.getString(lastFileName, null)

        if (!cacheName.isNullOrEmpty()) {
            file = File(logDir, cacheName)
            Log.d("fileLogger", "Use logs cache file: ${file.absolutePath}.")
        }

        // The stored file is reused unless it is already over the limit. A stored name whose file
        // is missing is kept and recreated below.
        if (file != null && file.isFile && file.length() > maxFileSize) {
            file = null
        }

        if (file == null) {
            file = File(logDir, LogFileNames.createFileName())
        }

        if (!file.exists() && !file.createNewFile()) {
            Log.e("fileLogger", "Cannot create file to cache logs!")
            cacheUnavailable = true
            return null
        }

        Log.d("fileLogger", "Create logs cache file: ${file.absolutePath}.")
        this.cacheFile = file
        // Saving the name lets a later instance append to the same file until it fills.
        prefs
            ?.edit()
            ?.putString(lastFileName, file.name)
            ?.apply()
        return file
    }

    /**
     * Clearing cacheFile makes the next WriteTask go back through openCacheFile, which is how
     * rollover picks a new file.
     */
    private fun closeWriter() {
        try {
            writer?.close()
        } catch (e: Exception) {
            Log.e("fileLogger", e.message.toString())
        } finally {
            writer = null
            cacheFile = null
        }
    }

    override fun close() {
        synchronized(this) {
            if (appContext == null) return
            appContext = null
        }
        // Runs on the writing thread after the entries already queued.
        executor.execute { closeWriter() }
        // Already-queued tasks and the closeWriter call still run before the thread ends.
        executor.shutdown()
    }

    private fun formatLine(timestamp: String, level: LogLevel, tag: String?, message: String): String {
        // Produces, for example, "<time> <level value>/MyTag: hello\r\n"; a null tag prints as
        // "null".
        return "$timestamp ${level.value}/$tag: $message\r\n"
    }
}
