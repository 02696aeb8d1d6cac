package exceptions

/**
 * A resumable upload to OSS failed.
 */
class ResumableUploadException(message: String?) : Exception(message)
