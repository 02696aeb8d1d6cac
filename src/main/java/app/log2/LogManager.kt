/*
 * Holds global switches for two log outputs: a Logcat echo that is on while a CloseableUtils
 * instance is held, and an optional FileLogger. log and logError print to Logcat only when the
 * echo is on. They queue a WriteTask on the current file logger's executor when one exists and the
 * message is not null. setFileLogging swaps loggers under the class lock and closes the old one
 * afterwards, so its queued entries are still written.
 */
package app.log2

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import app.log.CloseableUtils

object LogManager {
    /**
     * Only its presence matters here; the instance itself is never called.
     */
    private var logger: CloseableUtils? = null

    /** The Logcat echo, null while logging is off. */
    val printer: CloseableUtils?
        get() = logger
    @SuppressLint("StaticFieldLeak")
    var fileLogger: FileLogger? = null

    fun setEnabled(enable: Boolean) {
        synchronized(LogManager::class.java) {
            if (enable) {
                if (logger == null) {
                    logger = CloseableUtils()
                }
            } else {
                logger = null
            }
        }
    }

    fun setFileLogging(context: Context, enable: Boolean) {
        synchronized(LogManager::class.java) {
            if (!enable) {
                val oldLogger = fileLogger
                fileLogger = null
                oldLogger?.close()
            } else {
                val oldLogger = fileLogger
                // Uses the default directory under the external cache and a 3 MB limit; the
                // constructor throws if no directory can be made.
                fileLogger = FileLogger(
                    context = context,
                    dir = null,
                    name = null,
                    maxFileSize = 1024 * 1024 * 3L
                )
                oldLogger?.close()
            }
        }
    }

    fun log(tag: String?, message: String?) {
        if (logger != null) {
            Log.d(tag, "$message")
        }
        // A local copy keeps the reference stable while another thread swaps loggers. An entry
        // sent to a logger that was just closed is dropped.
        val fileLogger = fileLogger
        if (fileLogger != null) {
            val executor = fileLogger.executor
            // A null message still reaches Logcat, printed as "null", but is never written to the
            // file.
            if (message != null) {
                executor.execute(fileLogger.WriteTask(LogLevel.D, tag, message))
            }
        }
    }

    /**
     * Logs at error level: to Logcat when enabled, and to the log file when file logging is on.
     */
    fun logError(tag: String?, message: String?) {
        if (logger != null) {
            Log.e(tag, "$message")
        }
        val fileLogger = fileLogger
        if (fileLogger != null && message != null) {
            fileLogger.executor.execute(fileLogger.WriteTask(LogLevel.E, tag, message))
        }
    }
}
