package app.map

import com.amap.api.maps.model.LatLng

/**
 * ID 搜索条件
 * @param searchAll
 * 是否搜索全部可用的信息
 */
data class InfoSearchConfig(
    val location: LatLng? = null,
    val scope: Float = 100f,
    val searchAll: Boolean = true,
    val poiId: String? = null) {

    /**
     * Rules checked at construction, so an invalid config can never exist.
     */
    init {
        require(scope >= 0) { "搜索范围错误，必须是: scope >= 0" }
        // Construction fails unless location is set or poiId is non-empty.
        require(location != null || !poiId.isNullOrEmpty()) { "'location' 和 'poiId' 至少一个不嫩为空" }
    }
}
