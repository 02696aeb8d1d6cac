package errors

/**
 * A file could not be picked, read or written.
 */
class FileException(message: String?) : Exception(message)
