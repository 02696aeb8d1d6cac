/*
 * Signals a failed request and carries a server code, which is NO_CODE (0) when none is given.
 */
package app.result

/**
 * Description: 请求异常
 */
class ApiException(message: String? = null, val code: Int = NO_CODE, cause: Throwable? = null)
    : Exception(message, cause) {

    companion object {
        @JvmField
        val NO_CODE = 0

        /**
         * Wraps error and reuses its message as this exception's message.
         */
        @JvmStatic
        fun createApiException(code: Int, error: Throwable): ApiException {
            return ApiException(error.message, code, error)
        }
    }
}
