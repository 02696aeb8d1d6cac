// Stand-in for AMap location SDK com.amap.api.location.AMapLocationClientOption: how the client locates.
package com.amap.api.location;

/**
 * 定位参数：定位模式、是否单次定位、连续定位的间隔。
 */
public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Battery_Saving,
        Device_Sensors,
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation;
    private long interval = 2000L;

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public long getInterval() {
        return interval;
    }

    /** 连续定位间隔（毫秒），不小于 1000。 */
    public void setInterval(long interval) {
        this.interval = Math.max(1000L, interval);
    }
}
