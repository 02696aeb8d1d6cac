// Stand-in for AMap 3D map SDK com.amap.api.maps.CameraUpdateFactory: builds CameraUpdate values.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;

/**
 * 视角变化工厂。
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        AbstractCameraUpdateMessage message = new AbstractCameraUpdateMessage();
        message.target = latLng;
        return new CameraUpdate(message);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        AbstractCameraUpdateMessage message = new AbstractCameraUpdateMessage();
        message.target = latLng;
        message.zoom = zoom;
        return new CameraUpdate(message);
    }

    /** 让区域完整显示在地图中，四周各留 padding 像素。 */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBoundsRect(bounds, padding, padding, padding, padding);
    }

    /** 让区域完整显示在地图中，四周分别留出给定的像素。 */
    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int paddingLeft, int paddingRight,
                                                   int paddingTop, int paddingBottom) {
        AbstractCameraUpdateMessage message = new AbstractCameraUpdateMessage();
        message.bounds = bounds;
        message.paddingLeft = paddingLeft;
        message.paddingRight = paddingRight;
        message.paddingTop = paddingTop;
        message.paddingBottom = paddingBottom;
        return new CameraUpdate(message);
    }
}
