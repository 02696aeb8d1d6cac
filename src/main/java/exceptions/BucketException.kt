package exceptions

/**
 * Getting or creating an OSS bucket failed; code -1 for a closed client or a request error, -2 when
 * the bucket could not be created.
 */
class BucketException(val code: Int, message: String?) : Exception(message)
