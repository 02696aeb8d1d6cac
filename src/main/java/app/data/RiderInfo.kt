/*
 * Gson model of a rider's profile: contact details, status, certificate photo, creation time and
 * balance.
 */
package app.data

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Gson can use the generated no-arg constructor and keep the
 * defaults for keys that are missing.
 */
data class RiderInfo(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("phone") val phone: String? = "",
    @SerializedName("name") val name: String? = "",
    @SerializedName("status") val status: Int = 0,
    @SerializedName("certificatePhoto") val certificatePhoto: String? = "",
    @SerializedName("createTime") val createTime: String? = "",
    @SerializedName("balance") val balance: Double = 0.0
)
