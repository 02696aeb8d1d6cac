// Stand-in for AMap 3D map SDK com.amap.api.maps.model.BitmapDescriptorFactory: builds marker icons.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 图标工厂。资源图标使用地图视图创建时记下的应用上下文。
 */
public final class BitmapDescriptorFactory {
    static volatile Context context;

    private BitmapDescriptorFactory() {
    }

    /** 地图视图创建时调用，记下解码资源用的上下文。 */
    public static void init(Context context) {
        if (context != null) BitmapDescriptorFactory.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }

    /**
     * 按视图的自然大小测量、布局后绘制成位图。
     */
    public static BitmapDescriptor fromView(View view) {
        if (view == null) return null;
        init(view.getContext());
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }
}
