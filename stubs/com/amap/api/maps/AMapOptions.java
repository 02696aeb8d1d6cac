// Stand-in for AMap 3D map SDK com.amap.api.maps.AMapOptions: map option constants.
package com.amap.api.maps;

/**
 * 地图选项常量。
 */
public final class AMapOptions {
    public static final int LOGO_POSITION_BOTTOM_LEFT = 0;
    public static final int LOGO_POSITION_BOTTOM_CENTER = 1;
    public static final int LOGO_POSITION_BOTTOM_RIGHT = 2;

    private AMapOptions() {
    }
}
