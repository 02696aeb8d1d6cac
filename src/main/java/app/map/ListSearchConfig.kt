/*
 * Holds checked parameters for a paged POI list search; init throws IllegalArgumentException on
 * bad input.
 */
package app.map

import com.amap.api.maps.model.LatLng

data class ListSearchConfig(
    val keyword: String? = "",
    val type: String = "",
    val cityCode: String? = null,
    val pageNo: Int = 1,
    val pageSize: Int = 10,
    val location: LatLng? = null,
    val boundRadius: Int = 500,
    /**
     * 是否搜索全部可用的信息
     */
    val searchAll: Boolean = false,
) {
    init {
        // At least one of keyword, type or location is required.
        require(!(keyword.isNullOrEmpty() && type.isEmpty() && location == null)) {
            "搜索错误：“keyword”和“type”都为空时，“location”不能为null"
        }
        require(pageNo > 0) { "搜索错误：页码必须大于0" }
        require(pageSize > 0) { "搜索错误：每页数量必须大于0" }
        // A radius of zero or less is rejected only when location is set.
        require(!(location != null && boundRadius <= 0)) { "“location”必须大于0" }
    }
}
