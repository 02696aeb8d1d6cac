// Stand-in for AMap 3D map SDK com.amap.api.maps.MapsInitializer: the SDK's privacy-consent calls.
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.BitmapDescriptorFactory;

/**
 * 隐私合规接口。本地图不联网，只记下上下文供图标解码使用。
 */
public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        BitmapDescriptorFactory.init(context);
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        BitmapDescriptorFactory.init(context);
    }
}
