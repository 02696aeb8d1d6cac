// Stand-in for AMap 3D map SDK com.autonavi.amap.mapcore.AbstractCameraUpdateMessage: the content of a CameraUpdate.
package com.autonavi.amap.mapcore;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * 视角变化的内容。NaN 或 null 的项保持当前视角的值；bounds 不为 null 时按区域和边距计算中心和缩放级别。
 */
public class AbstractCameraUpdateMessage {
    public LatLng target;
    public float zoom = Float.NaN;
    public float tilt = Float.NaN;
    public float bearing = Float.NaN;
    public LatLngBounds bounds;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
}
