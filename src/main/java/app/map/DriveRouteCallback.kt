package app.map

import com.amap.api.services.route.DrivePath

/**
 * 驾车路线结果回调；null 表示搜索失败。
 */
typealias DriveRouteCallback = (List<DrivePath>?) -> Unit
