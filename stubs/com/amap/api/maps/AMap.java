// Stand-in for AMap 3D map SDK com.amap.api.maps.AMap: the map controller. No tiles are drawn; the map keeps
// its camera, markers, polylines and listeners, reports camera changes and the device location
// (AMapLocationClient's stand-in fix) to the listeners on the main thread, as the SDK does.
package com.amap.api.maps;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 地图控制器，由 MapView.getMap() 取得。
 */
public final class AMap implements Marker.Owner, Polyline.Owner {
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnPOIClickListener {
        void onPOIClick(Poi poi);
    }

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 20f;
    private static final double TILE_SIZE = 256.0;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Object animationToken = new Object();
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<OnMyLocationChangeListener> locationListeners = new CopyOnWriteArrayList<>();
    private final List<OnCameraChangeListener> cameraListeners = new CopyOnWriteArrayList<>();
    private final List<OnMapLongClickListener> longClickListeners = new CopyOnWriteArrayList<>();
    private final List<OnPOIClickListener> poiClickListeners = new CopyOnWriteArrayList<>();
    private final Runnable locateTask = this::locate;

    /** 默认视角：北京天安门，缩放级别 10。 */
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private boolean locateScheduled;
    private boolean centeredOnce;
    private boolean paused;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        synchronized (markers) {
            markers.add(marker);
        }
        return marker;
    }

    /** 地图上仍然可见的标记。 */
    public List<Marker> getMapScreenMarkers() {
        // Returns every marker flagged visible, wherever it lies, unlike the SDK, which returns
        // only markers inside the map area on screen.
        List<Marker> result = new ArrayList<>();
        synchronized (markers) {
            for (Marker marker : markers) {
                if (marker.isVisible()) result.add(marker);
            }
        }
        return result;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        synchronized (polylines) {
            polylines.add(polyline);
        }
        return polyline;
    }

    /** 移除所有标记和折线。 */
    public void clear() {
        List<Marker> oldMarkers;
        List<Polyline> oldPolylines;
        synchronized (markers) {
            oldMarkers = new ArrayList<>(markers);
        }
        synchronized (polylines) {
            oldPolylines = new ArrayList<>(polylines);
        }
        for (Marker marker : oldMarkers) marker.remove();
        for (Polyline polyline : oldPolylines) polyline.remove();
    }

    @Override
    public void onMarkerRemoved(Marker marker) {
        synchronized (markers) {
            markers.remove(marker);
        }
    }

    @Override
    public void onPolylineRemoved(Polyline polyline) {
        synchronized (polylines) {
            polylines.remove(polyline);
        }
    }

    /**
     * 视角在主线程的下一轮消息中切换，随后依次回调 onCameraChange 和 onCameraChangeFinish。
     */
    public void animateCamera(CameraUpdate update) {
        // The camera reaches the target in one step with a single onCameraChange, unlike the SDK,
        // which animates the move over time.
        final CameraPosition target = resolve(update.getCameraUpdateFactoryDelegate());
        handler.postAtTime(() -> moveTo(target), animationToken, SystemClock.uptimeMillis());
    }

    /** 取消尚未执行的视角动画。 */
    public void stopAnimation() {
        handler.removeCallbacksAndMessages(animationToken);
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style == null ? new MyLocationStyle() : style;
        if (myLocationEnabled) scheduleLocate(0L);
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * 开启后按定位样式的类型定位：0、1 只定位一次，其余类型每隔 interval 毫秒定位一次。
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            scheduleLocate(0L);
        } else {
            handler.removeCallbacks(locateTask);
            locateScheduled = false;
            centeredOnce = false;
        }
    }

    public void addOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        if (listener != null && !locationListeners.contains(listener)) locationListeners.add(listener);
    }

    public void removeOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        locationListeners.remove(listener);
    }

    public void addOnCameraChangeListener(OnCameraChangeListener listener) {
        if (listener != null && !cameraListeners.contains(listener)) cameraListeners.add(listener);
    }

    public void removeOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListeners.remove(listener);
    }

    public void addOnMapLongClickListener(OnMapLongClickListener listener) {
        if (listener != null && !longClickListeners.contains(listener)) longClickListeners.add(listener);
    }

    public void removeOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListeners.remove(listener);
    }

    public void addOnPOIClickListener(OnPOIClickListener listener) {
        if (listener != null && !poiClickListeners.contains(listener)) poiClickListeners.add(listener);
    }

    public void removeOnPOIClickListener(OnPOIClickListener listener) {
        poiClickListeners.remove(listener);
    }

    // ---- driven by MapView ----

    void onResume() {
        paused = false;
        if (myLocationEnabled) scheduleLocate(0L);
    }

    void onPause() {
        paused = true;
        handler.removeCallbacks(locateTask);
        locateScheduled = false;
    }

    void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        locateScheduled = false;
        myLocationEnabled = false;
        clear();
        locationListeners.clear();
        cameraListeners.clear();
        longClickListeners.clear();
        poiClickListeners.clear();
    }

    void saveState(Bundle out) {
        out.putDouble("amap.camera.latitude", camera.target.latitude);
        out.putDouble("amap.camera.longitude", camera.target.longitude);
        out.putFloat("amap.camera.zoom", camera.zoom);
        out.putFloat("amap.camera.tilt", camera.tilt);
        out.putFloat("amap.camera.bearing", camera.bearing);
    }

    void restoreState(Bundle saved) {
        if (saved == null || !saved.containsKey("amap.camera.latitude")) return;
        camera = new CameraPosition(
                new LatLng(saved.getDouble("amap.camera.latitude"), saved.getDouble("amap.camera.longitude")),
                saved.getFloat("amap.camera.zoom"), saved.getFloat("amap.camera.tilt"), saved.getFloat("amap.camera.bearing"));
    }

    /** 手指拖动 (dx, dy) 像素：视角中心反向移动，回调 onCameraChange。 */
    void scrollBy(float dx, float dy) {
        double size = worldSize(camera.zoom);
        LatLng target = fromWorld(worldX(camera.target.longitude) + dx / size, worldY(camera.target.latitude) + dy / size);
        camera = new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
        for (OnCameraChangeListener listener : cameraListeners) listener.onCameraChange(camera);
    }

    /** 拖动结束，回调 onCameraChangeFinish。 */
    void finishScroll() {
        for (OnCameraChangeListener listener : cameraListeners) listener.onCameraChangeFinish(camera);
    }

    /** 长按视图上的 (x, y) 像素处。 */
    void longPress(float x, float y) {
        LatLng latLng = fromScreen(x, y);
        for (OnMapLongClickListener listener : longClickListeners) listener.onMapLongClick(latLng);
    }

    // ---- camera ----

    private void moveTo(CameraPosition target) {
        camera = target;
        for (OnCameraChangeListener listener : cameraListeners) listener.onCameraChange(target);
        for (OnCameraChangeListener listener : cameraListeners) listener.onCameraChangeFinish(target);
    }

    private CameraPosition resolve(AbstractCameraUpdateMessage message) {
        LatLng target = message.target != null ? message.target : camera.target;
        float zoom = Float.isNaN(message.zoom) ? camera.zoom : message.zoom;
        if (message.bounds != null) {
            LatLngBounds bounds = message.bounds;
            double availableWidth = Math.max(1, viewWidth() - message.paddingLeft - message.paddingRight);
            double availableHeight = Math.max(1, viewHeight() - message.paddingTop - message.paddingBottom);
            double west = worldX(bounds.southwest.longitude);
            double east = worldX(bounds.northeast.longitude);
            double north = worldY(bounds.northeast.latitude);
            double south = worldY(bounds.southwest.latitude);
            double zoomX = east > west ? log2(availableWidth / (TILE_SIZE * (east - west))) : MAX_ZOOM;
            double zoomY = south > north ? log2(availableHeight / (TILE_SIZE * (south - north))) : MAX_ZOOM;
            zoom = (float) Math.min(zoomX, zoomY);
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
            // The padded area's centre is offset from the view centre by half the padding difference.
            double size = worldSize(zoom);
            double centerX = (west + east) / 2 - (message.paddingLeft - message.paddingRight) / 2.0 / size;
            double centerY = (north + south) / 2 - (message.paddingTop - message.paddingBottom) / 2.0 / size;
            target = fromWorld(centerX, centerY);
        }
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        float tilt = Float.isNaN(message.tilt) ? camera.tilt : message.tilt;
        float bearing = Float.isNaN(message.bearing) ? camera.bearing : message.bearing;
        return new CameraPosition(target, zoom, tilt, bearing);
    }

    /**
     * Pixels are mapped to coordinates with tilt and bearing ignored, here and in scrollBy, unlike
     * the SDK's projection, which accounts for a rotated or tilted map.
     */
    private LatLng fromScreen(float x, float y) {
        double size = worldSize(camera.zoom);
        return fromWorld(worldX(camera.target.longitude) + (x - viewWidth() / 2.0) / size,
                worldY(camera.target.latitude) + (y - viewHeight() / 2.0) / size);
    }

    private int viewWidth() {
        if (view.getWidth() > 0) return view.getWidth();
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    private int viewHeight() {
        if (view.getHeight() > 0) return view.getHeight();
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    private static double worldSize(float zoom) {
        return TILE_SIZE * Math.pow(2, zoom);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    /** Web 墨卡托：经度换算到 [0, 1]。 */
    private static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Web 墨卡托：纬度换算到 [0, 1]，北边为 0。 */
    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static LatLng fromWorld(double x, double y) {
        double clampedY = Math.max(0.0, Math.min(1.0, y));
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * clampedY))));
        return new LatLng(latitude, x * 360.0 - 180.0);
    }

    // ---- my location ----

    private void scheduleLocate(long delay) {
        if (locateScheduled || paused) return;
        locateScheduled = true;
        handler.postDelayed(locateTask, delay);
    }

    /**
     * 取一次定位（AMapLocationClient 的设备设置），失败时位置为 (0, 0)，extras 带 errorCode / errorInfo。
     * 类型 1 首次定位、类型 2、3、4 每次定位都把地图中心移到定位点。
     */
    private void locate() {
        if (!myLocationEnabled || paused) {
            locateScheduled = false;
            return;
        }
        // Stays true while listeners run, so a style change made by a listener schedules nothing extra.
        locateScheduled = true;
        AMapLocation fix = AMapLocationClient.getStandInLocation();
        Bundle extras = new Bundle();
        extras.putInt(MyLocationStyle.ERROR_CODE, fix.getErrorCode());
        extras.putString(MyLocationStyle.ERROR_INFO, fix.getErrorInfo());
        fix.setExtras(extras);
        int type = myLocationStyle.getMyLocationType();
        for (OnMyLocationChangeListener listener : locationListeners) listener.onMyLocationChange(fix);
        boolean center = type == MyLocationStyle.LOCATION_TYPE_FOLLOW
                || type == MyLocationStyle.LOCATION_TYPE_MAP_ROTATE
                || type == MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE
                || (type == MyLocationStyle.LOCATION_TYPE_LOCATE && !centeredOnce);
        if (fix.getErrorCode() == AMapLocation.LOCATION_SUCCESS && center) {
            centeredOnce = true;
            moveTo(new CameraPosition(new LatLng(fix.getLatitude(), fix.getLongitude()), camera.zoom, camera.tilt, camera.bearing));
        }
        locateScheduled = false;
        int currentType = myLocationStyle.getMyLocationType();
        if (myLocationEnabled && currentType != MyLocationStyle.LOCATION_TYPE_SHOW && currentType != MyLocationStyle.LOCATION_TYPE_LOCATE) {
            scheduleLocate(Math.max(1000L, myLocationStyle.getInterval()));
        }
    }
}
