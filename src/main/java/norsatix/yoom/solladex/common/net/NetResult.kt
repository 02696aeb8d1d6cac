/*
 * Response wrapper mapped by Gson field names, holding a status code, a message and a payload. Its
 * flags are derived from the code alone, and a factory builds failed results.
 */
package norsatix.yoom.solladex.common.net

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NetResult<D> @JvmOverloads constructor(
    @SerializedName("code") val code: Int = CODE_FAIL,
    @SerializedName("message") val message: String? = "",
    @SerializedName("data") val data: D? = null
) {

    // 请求成功
    val isOk: Boolean
        get() = code == CODE_OK

    // 请求失败
    val isFail: Boolean
        get() = code != CODE_OK

    /**
     * A CODE_ERROR result is also isFail, because only CODE_OK counts as success.
     */
    val isError: Boolean
        get() = code == CODE_ERROR

    companion object {

        const val CODE_FAIL = -1

        const val CODE_OK = 200

        const val CODE_ERROR = -100

        // 构建一个失败的NetResult
        @JvmStatic
        fun <D> fail(message: String?): NetResult<D> {
            // Data is left null and the message is kept as given, even when it is null.
            return NetResult(code = CODE_FAIL, message = message)
        }
    }
}
