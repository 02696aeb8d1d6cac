/*
 * Holds the chosen photo size and facing, plus cached ratio and resolution, backed by a private
 * SharedPreferences file. savePhotoSize hands a changed size to a UiActionTask on a cached thread
 * pool. sizeToString and SizeParser convert sizes to and from a "width,height" string. After close
 * shuts the pool down, sizes are still recorded in memory but no task is queued.
 */
package app.capture

import android.content.Context
import android.content.SharedPreferences
import app.camera6.CameraFacing
import app.camera6.Size
import java.io.Closeable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class CaptureSettings(context: Context): Closeable {
    private var savedPhotoSize: Size? = null
    var photoSize: Size? = null
    var executor: ExecutorService? = Executors.newCachedThreadPool()

    /** Photo ratio and resolution read from the preferences, kept once read or chosen. */
    var cachedRatio: Size? = null
    var cachedResolution: Size? = null

    @JvmField val preferences: SharedPreferences = context.getSharedPreferences(
            "mui_capture_settings", Context.MODE_PRIVATE)

    var facing: CameraFacing? = null

    /**
     * Only a change from the last recorded value schedules work: saving 1920x1080 twice queues one
     * task.
     */
    fun savePhotoSize(value: Size) {
        if (savedPhotoSize == null || savedPhotoSize != value) {
            savedPhotoSize = value
            executor?.execute(UiActionTask(0, this, value))
        }
    }

    companion object {
        @JvmStatic
        fun sizeToString(size: Size): String {
            // Invalid sizes are written without a comma, which parseSize maps back to Size.EMPTY.
            if (!size.isValid) return ""
            return "${size.width},${size.height}"
        }
    }

    /**
     * The executor is nulled under the monitor before shutdown, so a second close does nothing;
     * saves already queued may still finish.
     */
    override fun close() {
        synchronized(this) {
            executor?.let { task ->
                executor = null
                task.shutdown()
            }
        }
    }

    internal object SizeParser {
        /**
         * Inverse of sizeToString: "1920,1080" gives Size(1920, 1080). A null or comma-free
         * string, a zero or negative side, or a non-number such as "x,1" gives Size.EMPTY.
         */
        fun parseSize(value: String?): Size {
            val delimiterIndex = value?.indexOf(",")

            if (value == null || delimiterIndex == null || delimiterIndex == -1) {
                return Size.EMPTY
            }

            return try {
                val width = value.substring(0, delimiterIndex).toInt()
                val height = value.substring(delimiterIndex + 1).toInt()

                if (width > 0 && height > 0) Size(width, height) else Size.EMPTY
            } catch (e: Exception) {
                "Parse size: ${e.message}"
                Size.EMPTY
            }
        }
    }
}
