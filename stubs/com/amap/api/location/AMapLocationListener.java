// Stand-in for AMap location SDK com.amap.api.location.AMapLocationListener: receives location fixes.
package com.amap.api.location;

/**
 * 定位结果回调。
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
