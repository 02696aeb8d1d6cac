/*
 * Maps one page of a server list from its JSON fields, with defaults.
 */
package app.net

import com.google.gson.annotations.SerializedName

data class NetPage<I>(
    @SerializedName("pageNum") val pageNo: Int = 1,
    @SerializedName("pageSize") val pageSize: Int = 10,
    @SerializedName("totalPage") val totalPage: Int = 0,
    @SerializedName("total") val count: Int = 0,
    @SerializedName("list") val list: List<I>? = null
) {
    /**
     * Page 2 of size 10 with total 25: 20 < 25, so true.
     */
    val hasNextPage: Boolean get() = count > 0 && pageNo * pageSize < count
}
