/*
 * Wraps two LatLonPoint values as a PointPair, passing both to its constructor.
 */
package app.map

import app.geo.PointPair
import com.amap.api.services.core.LatLonPoint

class RectSearchBound(point: LatLonPoint, point1: LatLonPoint, kind: Int) : PointPair(point, point1)
