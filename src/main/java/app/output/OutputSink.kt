package app.output

import android.media.ExifInterface
import java.io.FileDescriptor

/**
 * A written photo, reached by its file path or by an open, seekable file descriptor.
 */
class OutputSink private constructor(val path: String?, val descriptor: FileDescriptor?) {

    constructor(path: String) : this(path, null)

    constructor(descriptor: FileDescriptor) : this(null, descriptor)

    /** EXIF of the written file, read from the path or else from the descriptor. */
    fun exif(): ExifInterface = if (path != null) ExifInterface(path) else ExifInterface(descriptor!!)
}
