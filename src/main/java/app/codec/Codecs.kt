package app.codec

/**
 * Base64 text of these bytes, as ASCII bytes.
 */
fun ByteArray.encode(): ByteArray = Base642.encode(this)

/**
 * The bytes that this Base64 text stands for; whitespace is skipped.
 */
fun ByteArray.decode(): ByteArray = Base642.decode(this)
