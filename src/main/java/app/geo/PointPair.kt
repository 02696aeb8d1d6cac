package app.geo

import com.amap.api.services.core.LatLonPoint

/**
 * 起点与终点
 */
open class PointPair(val first: LatLonPoint, val second: LatLonPoint)
