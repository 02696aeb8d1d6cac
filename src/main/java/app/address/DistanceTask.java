/*
 * Computes the straight-line distance between a start point and an end point. It then posts a
 * DistanceCallback with the request id and the result to the dispatcher's main handler. A failed
 * calculation is logged, not thrown, and is reported as -1 in place of a distance.
 */
package app.address;

import android.os.Handler;

import androidx.appcompat.widget.Logger;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public final class DistanceTask implements Runnable {
    public final LatLonPoint startPoint;
    public final LatLng endPoint;
    public final CallbackDispatcher helper;
    public final int requestId;

    @Override
    public final void run() {
        LatLonPoint startPoint = this.startPoint;
        LatLng endPoint = this.endPoint;
        CallbackDispatcher helper = this.helper;
        int requestId = this.requestId;

        Logger.debug(
                "LineDistanceHelper",
                "\u8ba1\u7b97\u8ddd\u79bb: " + startPoint + " -> " + endPoint
        );

        // -1 signals that the distance could not be calculated
        float distance = -1.0F;
        try {
            // The start point is converted from the search-service point type to the map LatLng
            // type that calculateLineDistance takes. A null start point throws here, is caught,
            // and leaves the distance at -1.
            distance = AMapUtils.calculateLineDistance(
                    new LatLng(
                            startPoint.getLatitude(),
                            startPoint.getLongitude()
                    ),
                    endPoint
            );
        } catch (Exception exception) {
            Logger.error(
                    "LineDistanceHelper",
                    "\u8ba1\u7b97\u8ddd\u79bb\u9519\u8bef: " + exception.getMessage()
            );
        }

        Handler mainHandler = helper.mainHandler;
        // With no main handler, the result is dropped and no callback runs.
        if (mainHandler != null) {
            mainHandler.post(new DistanceCallback(helper, requestId, distance));
        }
    }

    public DistanceTask(LatLonPoint startPoint, LatLng endPoint, CallbackDispatcher helper, int requestId) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.helper = helper;
        this.requestId = requestId;
    }
}
