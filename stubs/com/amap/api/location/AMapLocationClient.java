// Stand-in for AMap location SDK com.amap.api.location.AMapLocationClient: the device's location. The fix comes
// from a setting, not from hardware or AMap's servers: setStandInLocation(...) (a run or a test calls it) or the
// system property "amap.location" ("lat,lng[,poiName[,cityCode[,city]]]"). With neither, every fix carries error
// code 13 (network location failed), as the SDK reports a failed fix.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 定位客户端。startLocation() 后在主线程把定位结果交给监听器；单次定位只回调一次，
 * 否则每隔 interval 毫秒回调一次，直到 stopLocation()。
 */
public class AMapLocationClient {
    public static final String STAND_IN_PROPERTY = "amap.location";

    private static volatile AMapLocation standInLocation;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable fixTask = this::deliverFix;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
        // The context is only checked for null and is otherwise unused in this stub, unlike the
        // SDK, which needs it to locate.
        if (context == null) throw new IllegalArgumentException("Context参数不能为null");
    }

    /** 设备当前位置；传 null 清除，之后的定位按失败返回（除非设置了系统属性）。 */
    public static void setStandInLocation(AMapLocation location) {
        standInLocation = location == null ? null : new AMapLocation(location);
    }

    /** 设备当前位置：坐标、所在兴趣点名称和城市编码。 */
    public static void setStandInLocation(double latitude, double longitude, String poiName, String cityCode) {
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setPoiName(poiName);
        location.setCityCode(cityCode);
        setStandInLocation(location);
    }

    /**
     * 按设置生成一次定位结果（每次一个新对象，时间为当前时间）。没有设置时返回错误码 13 的结果，坐标为 (0, 0)。
     */
    public static AMapLocation getStandInLocation() {
        AMapLocation source = standInLocation;
        if (source == null) source = fromProperty(System.getProperty(STAND_IN_PROPERTY));
        AMapLocation fix;
        if (source == null) {
            fix = new AMapLocation("lbs");
            fix.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP);
            fix.setErrorInfo("网络定位失败，请检查设备是否插入sim卡、开启移动网络或开启了wifi模块");
        } else {
            fix = new AMapLocation(source);
            fix.setErrorCode(AMapLocation.LOCATION_SUCCESS);
            fix.setErrorInfo("success");
            if (!fix.hasAccuracy()) fix.setAccuracy(30f);
        }
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    private static AMapLocation fromProperty(String value) {
        if (value == null || value.trim().isEmpty()) return null;
        String[] parts = value.split(",");
        if (parts.length < 2) return null;
        try {
            AMapLocation location = new AMapLocation("lbs");
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            if (parts.length > 2) location.setPoiName(parts[2].trim());
            if (parts.length > 3) location.setCityCode(parts[3].trim());
            if (parts.length > 4) location.setCity(parts[4].trim());
            return location;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) this.listener = null;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void startLocation() {
        started = true;
        handler.removeCallbacks(fixTask);
        handler.post(fixTask);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(fixTask);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliverFix() {
        if (!started) return;
        // Only the once flag and the interval are read from the option here. The location mode
        // changes nothing, unlike the SDK, where it decides whether GPS, network or both are used.
        if (option.isOnceLocation()) {
            started = false;
        } else {
            handler.postDelayed(fixTask, option.getInterval());
        }
        AMapLocationListener current = listener;
        if (current != null) current.onLocationChanged(getStandInLocation());
    }
}
