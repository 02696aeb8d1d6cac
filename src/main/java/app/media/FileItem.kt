package app.media

import android.webkit.MimeTypeMap
import androidx.appcompat.widget.m_2
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The file item class.
 *
 * @property file The file source.
 * @property isHidden true if file is hidden; otherwise, false.
 */
class FileItem(
    val file: File,
    val isHidden: Boolean
) {

    /**
     * A file built from a path is always marked hidden, whatever the file is.
     */
    constructor(
        path: String
    ) : this(file = File(path), isHidden = true)

    /**
     * Gets the file name.
     */
    fun getName(): String {
        // Each getter reads the file once under a lock on this item and caches the result. Later
        // changes on disk are not seen.
        synchronized(this) {
            if (name == null) {
                name = file.name
            }
        }
        return name!!
    }

    /**
     * Gets the file length.
     */
    fun getLength(): Long {
        synchronized(this) {
            if (length == null) {
                length = file.length()
            }
        }
        return length!!
    }

    /**
     * Indicates whether the file is a folder.
     */
    fun isDirectory(): Boolean {
        synchronized(this) {
            if (directory == null) {
                directory = file.isDirectory
            }
        }
        return directory!!
    }

    /**
     * Gets the file type index.
     */
    fun getTypeIndex(): Int {
        synchronized(this) {
            // -1 marks "not computed". If m_2.g0 itself returns -1, the lookup runs again on every
            // call.
            if (index == -1) {
                index = m_2.g0(file, getExtension())
            }
        }
        return index
    }

    /** Sets the file type index when the caller already knows it, so no lookup is made. */
    fun setTypeIndex(typeIndex: Int) {
        synchronized(this) { index = typeIndex }
    }

    /**
     * Gets the file extension.
     */
    fun getExtension(): String {
        synchronized(this) {
            if (extension == null) {
                val absolutePath = file.absolutePath
                // Null from MimeTypeMap is stored as "", so a file without an extension is not
                // looked up again.
                extension = MimeTypeMap.getFileExtensionFromUrl(absolutePath) ?: ""
            }
        }
        return extension!!
    }

    /**
     * Gets the file last modified date.
     */
    fun getLastModified(): Long {
        synchronized(this) {
            if (lastModified == null) {
                lastModified = file.lastModified()
            }
        }
        return lastModified!!
    }

    /**
     * Gets the date as a datetime string
     */
    fun getFormattedDate(): String {
        synchronized(this) {
            if (date == null) {
                // The date is formatted in Locale.ROOT from the cached timestamp, for example
                // "2024-01-31 13:05:00".
                date = getLastModified().let { t -> synchronized(DATE_FORMAT) { DATE_FORMAT.format(t) } }
            }
        }
        return date!!
    }

    var tag: String? = null

    /**
     * Indicates the last scroll position.
     */
    var scrollPosition: Int = 0

    /**
     * A value indicating the item is selected.
     */
    var selected: Boolean = false

    /** Icon of the file's type, resolved by the list on first bind; 0 until then. */
    var iconResId: Int = 0

    /** Size text the list shows for the item, computed on first bind. */
    var cachedSize: String? = null

    private var index: Int = -1
    private var name: String? = null
    private var lastModified: Long? = null
    private var date: String? = null
    private var length: Long? = null
    private var directory: Boolean? = null

    private var extension: String? = null
    /**
     * Items are equal when their files are equal. Hidden, selection, scroll and tag state are
     * ignored.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is FileItem) {
            this.file == other.file
        } else super.equals(other)
    }

    override fun hashCode(): Int {
        return file.hashCode()
    }

    override fun toString(): String {
        return file.toString()
    }

    companion object {
        val DATE_FORMAT: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
    }
    object FileSizeFormatter {
        @JvmStatic
        fun format2(sizeInBytes: Long): String {
            return when {
                sizeInBytes >= 1024L * 1024 * 1024 * 1024 -> {
                    // The trailing L makes the last multiply Long, because 2^40 does not fit in an
                    // Int.
                    val size = sizeInBytes * 1.0f / (1024 * 1024 * 1024 * 1024L)
                    val i = size.toInt()
                    if (size - i == 0f) "$i TB" else java.lang.String.format("%1.2f TB", size)
                }
                sizeInBytes >= 1024L * 1024 * 1024 -> {
                    val size = sizeInBytes * 1.0f / (1024 * 1024 * 1024L)
                    val i = size.toInt()
                    if (size - i == 0f) "$i GB" else java.lang.String.format("%1.2f GB", size)
                }
                sizeInBytes >= 1024L * 1024 -> {
                    val size = sizeInBytes * 1.0f / (1024 * 1024L)
                    val i = size.toInt()
                    if (size - i == 0f) "$i MB" else java.lang.String.format("%1.2f MB", size)
                }
                sizeInBytes >= 1024L -> {
                    val size = sizeInBytes * 1.0f / 1024L
                    val i = size.toInt()
                    if (size - i == 0f) "$i KB" else java.lang.String.format("%1.2f KB", size)
                }
                else -> "$sizeInBytes B"
            }
        }
    }


}
