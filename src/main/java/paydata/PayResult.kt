package paydata

import com.google.gson.annotations.SerializedName

/**
 * order/payOrder 的应答：调起微信 App 支付所需的参数。
 */
data class PayResult(
    @SerializedName("appId") val appId: String? = "",
    @SerializedName("partnerId") val partnerId: String? = "",
    @SerializedName("prepayId") val prepayId: String? = "",
    @SerializedName("packageValue") val packageValue: String? = "",
    @SerializedName("nonceStr") val nonceStr: String? = "",
    @SerializedName("timeStamp") val timeStamp: String? = "",
    @SerializedName("sign") val sign: String? = ""
)
