/*
 * Gson model of one order, together with helpers that derive display values from its item list and
 * rider fields: joined product names, a masked rider name, the first picture, a category-based
 * type and a completion check.
 */
package app.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-arg constructor; Gson
 * can call it, and keys missing from the JSON then keep these defaults.
 */
data class OrderInfo(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("confirmStatus") val confirmStatus: Int = 0,
    @SerializedName("createTime") val createTime: String = "",
    @SerializedName("deleteStatus") val deleteStatus: Int = 0,
    @SerializedName("deliveryTime") val deliveryTime: String? = "",
    @SerializedName("commentTime") val commentTime: String? = "",
    @SerializedName("modifyTime") val modifyTime: String? = "",
    @SerializedName("integration") val integration: Int = 0,
    @SerializedName("lat") val lat: String? = "",
    @SerializedName("lng") val lng: String? = "",
    @SerializedName("memberId") val memberId: Int = 0,
    @SerializedName("memberUsername") val memberUsername: String? = "",
    @SerializedName("note") val note: String? = "",
    @SerializedName("orderSn") val orderSn: String? = "",
    @SerializedName("payAmount") val payAmount: Double = 0.0,
    @SerializedName("payType") val payType: Int = 0,
    @SerializedName("paymentTime") val paymentTime: String? = "",
    @SerializedName("receiveTime") val receiveTime: String? = "",
    @SerializedName("receiverDetailAddress") val receiverDetailAddress: String? = "",
    @SerializedName("receiverName") val receiverName: String? = "",
    @SerializedName("receiverPhone") val receiverPhone: String? = "",
    @SerializedName("riderId") val riderId: Int = 0,
    @SerializedName("riderName") val riderName: String? = "",
    @SerializedName("riderPhone") val riderPhone: String? = "",
    @SerializedName("serviceDate") val serviceDate: String? = "",
    @SerializedName("serviceTime") val serviceTime: String? = "",
    @SerializedName("status") var status: Int = 0,
    @SerializedName("targetLat") val targetLat: String? = "",
    @SerializedName("targetLng") val targetLng: String? = "",
    @SerializedName("timeType") val timeType: Int = 0,
    @SerializedName("score") val score: Int = 0,
    @SerializedName("totalAmount") val totalAmount: Double = 0.0,
    @SerializedName("orderItemList") val orderItemList: List<OrderProductItem>? = null
) {
    /**
     * Local-only value; excluded from Gson serialization and deserialization.
     * By default it is `null`.
     */
    @Expose(deserialize = false, serialize = false)
    @Transient
    var transientValue: Float? = null

    // Returns null when the list is null or empty; otherwise each name is followed by one space,
    // so names "Apple" and "Milk" give "Apple Milk " with a trailing space.
    fun joinProductNames(): StringBuilder? {
        if (orderItemList.isNullOrEmpty()) {
            return null
        }
        // A null productName still adds its separating space, because only the empty string
        // replaces it.
        return orderItemList.fold(StringBuilder()) { acc, orderProductItem ->
            acc.append(orderProductItem.productName ?: "")
            acc.append(" ")
            acc
        }
    }

    // Falls back to the rider's phone number with its middle digits masked.
    fun riderDisplayName(): String? = if (riderName.isNullOrEmpty()) {
        // Copying to a local val lets the null check smart-cast the phone to a non-null String.
        val phone = riderPhone
        if (phone.isNullOrEmpty()) {
            null
        } else {
            // The mask depends on length: 11 or more characters keep the first 3 and last 4, 7 to
            // 10 keep the first 3 and last 1, and shorter ones keep only the last character.
            val length = phone.length
            when {
                // For example, "13812345678" (length 11) becomes "138****5678".
                length >= 11 -> phone.substring(0, 3) + "****" + phone.substring(length - 4)
                // For example, "1234567" (length 7) becomes "123***7"; "12345" would fall through
                // to "******5".
                length >= 7 -> phone.substring(0, 3) + "***" + phone.substring(length - 1)
                else -> "******" + phone.substring(length - 1)
            }
        }
    } else {
        riderName
    }

    // Skips items whose picture is null or empty and returns the first non-empty one, or null if
    // no item has one.
    fun firstProductPic(): String? {
        if (orderItemList.isNullOrEmpty()) {
            return null
        }
        return orderItemList
            .firstOrNull { !it.productPic.isNullOrEmpty() }
            ?.productPic
    }

    // Only the first item's category code decides the result, and a null or empty list or an
    // unknown code gives null; the literals here are written out and are not read from
    // OrderType.typeCode.
    fun orderType(): OrderType? = when(orderItemList?.firstOrNull()?.productCategoryType) {
        0 -> OrderType.BUY_VEGETABLES
        1 -> OrderType.HOUSE_KEEPING
        2 -> OrderType.GOING_OUT
        else -> null
    }

    // True only when status is exactly 3; status is a var, so this can change after local updates.
    fun isCompleted() = status == 3
}
