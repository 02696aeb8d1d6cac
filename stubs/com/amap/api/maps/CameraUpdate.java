// Stand-in for AMap 3D map SDK com.amap.api.maps.CameraUpdate: a camera change handed to AMap.animateCamera.
package com.amap.api.maps;

import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;

/**
 * 地图视角变化，由 CameraUpdateFactory 创建。
 */
public final class CameraUpdate {
    private final AbstractCameraUpdateMessage message;

    CameraUpdate(AbstractCameraUpdateMessage message) {
        this.message = message;
    }

    public AbstractCameraUpdateMessage getCameraUpdateFactoryDelegate() {
        return message;
    }
}
