package cashout

import com.google.gson.annotations.SerializedName

/**
 * 一条提现记录：type 为提现账户类型，status 为处理状态（0 处理中）。
 */
data class CashOutItem(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("riderId") val riderId: Int = 0,
    @SerializedName("amount") val amount: Double = 0.0,
    @SerializedName("type") val type: Int = 0,
    @SerializedName("status") val status: Int = 0,
    @SerializedName("createTime") val createTime: String? = null
)
