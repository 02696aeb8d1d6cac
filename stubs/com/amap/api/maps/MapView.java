// Stand-in for AMap 3D map SDK com.amap.api.maps.MapView: the map's view. A plain FrameLayout (no tiles are
// rendered) whose getMap() returns the AMap; dragging moves the camera and a long press reports the pressed point.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptorFactory;

/**
 * 地图视图。宿主需要转发 onCreate / onResume / onPause / onDestroy / onSaveInstanceState。
 */
public class MapView extends FrameLayout {
    private AMap map;
    private final GestureDetector gestureDetector;
    private boolean scrolling;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        BitmapDescriptorFactory.init(context);
        // Only drags and long presses reach the map in this stub. The real AMap view also zooms on
        // pinch and double tap, flings, and reports taps on the map; none of these reach the AMap
        // here.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrolling = true;
                getMap().scrollBy(distanceX, distanceY);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                getMap().longPress(e.getX(), e.getY());
            }
        });
    }

    public AMap getMap() {
        if (map == null) map = new AMap(this);
        return map;
    }

    /** 恢复 onSaveInstanceState 保存的视角。 */
    public void onCreate(Bundle savedInstanceState) {
        getMap().restoreState(savedInstanceState);
    }

    public void onResume() {
        getMap().onResume();
    }

    public void onPause() {
        getMap().onPause();
    }

    public void onDestroy() {
        if (map != null) map.onDestroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        if (map != null && outState != null) map.saveState(outState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrolling) {
            scrolling = false;
            getMap().finishScroll();
        }
        return handled || super.onTouchEvent(event);
    }
}
