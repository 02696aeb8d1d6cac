package exceptions

/**
 * Downloading an OSS object failed; code -1 for a closed client, a storage or request error, -2 when
 * the object does not exist.
 */
class DownloadException(val code: Int, message: String?) : Exception(message)
