package app.security

import java.nio.charset.Charset

val UTF8 = Charset.forName("utf-8")

/**
 * Null and empty strings both give null, never an empty array.
 */
inline fun String?.encode(): ByteArray? {
    val content = this
    if (content != null && content.length > 0) {
        return content.toByteArray(UTF8)
    } else {
        return null
    }
}

/**
 * The charset of text built from encoded bytes.
 */
val ENCODING: Charset = UTF8
