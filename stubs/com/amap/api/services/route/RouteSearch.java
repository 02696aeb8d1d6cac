// Stand-in for AMap search SDK com.amap.api.services.route.RouteSearch: a small working replacement for AMap's
// route servers. A ride route is the straight line between the two points; a drive route goes through the
// waypoints in two legs per stretch (east-west, then north-south). Distances are great-circle metres and
// durations come from a riding speed of 15 km/h and a city driving speed of 30 km/h. The *Asyn methods run on a
// worker thread and deliver through the listener on the main thread, as the SDK does.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 路线规划。
 */
public class RouteSearch {
    public static final int RidingDefault = 0;
    public static final int DRIVING_SINGLE_DEFAULT = 0;

    /** 骑行速度（米/秒），15 km/h。 */
    private static final double RIDE_SPEED = 15 / 3.6;
    /** 市区驾车速度（米/秒），30 km/h。 */
    private static final double DRIVE_SPEED = 30 / 3.6;
    /** 骑行规划的最远直线距离（米）。 */
    private static final double RIDE_MAX_DISTANCE = 500_000;

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "RouteSearch");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public interface OnRouteSearchListener {
        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public RouteSearch(Context context) throws AMapException {
        if (context == null) throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER);
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /** 骑行路线：起点到终点的直线，一个路段。 */
    public RideRouteResult calculateRideRoute(RideRouteQuery query) throws AMapException {
        FromAndTo fromAndTo = query == null ? null : query.getFromAndTo();
        List<LatLonPoint> points = stops(fromAndTo, null);
        LatLonPoint from = points.get(0);
        LatLonPoint to = points.get(1);
        // The distance is the great-circle length between the two points, not a road distance from
        // AMap's riding route service as in the SDK, so the path is one straight step.
        double distance = ServiceData.distance(from, to);
        if (distance > RIDE_MAX_DISTANCE) throw new AMapException(AMapException.AMAP_OVER_DIRECTION_RANGE);

        RideStep step = new RideStep();
        String orientation = orientation(from, to);
        step.setOrientation(orientation);
        step.setInstruction("向" + orientation + "骑行" + formatDistance(distance) + "到达终点");
        step.setDistance((float) distance);
        step.setDuration((float) (distance / RIDE_SPEED));
        step.setPolyline(listOf(from.copy(), to.copy()));

        RidePath path = new RidePath();
        path.setSteps(Collections.singletonList(step));
        path.setDistance((float) distance);
        path.setDuration(Math.round(distance / RIDE_SPEED));
        path.setPolyline(step.getPolyline());
        return new RideRouteResult(query, Collections.singletonList(path));
    }

    /** 驾车路线：依次经过途经点，每段先东西向、再南北向行驶。 */
    public DriveRouteResult calculateDriveRoute(DriveRouteQuery query) throws AMapException {
        FromAndTo fromAndTo = query == null ? null : query.getFromAndTo();
        // Only the endpoints and waypoints of the drive query are used; its mode (the driving
        // strategy), avoid polygons and avoid road are never read here, while the SDK's route
        // service applies them.
        List<LatLonPoint> stops = stops(fromAndTo, query == null ? null : query.getPassedByPoints());

        List<DriveStep> steps = new ArrayList<>();
        List<LatLonPoint> polyline = new ArrayList<>();
        polyline.add(stops.get(0).copy());
        double total = 0;
        for (int i = 0; i + 1 < stops.size(); i++) {
            LatLonPoint a = stops.get(i);
            LatLonPoint b = stops.get(i + 1);
            // Each stretch becomes two straight legs meeting at this corner instead of following
            // roads as the SDK's route planning does.
            LatLonPoint corner = new LatLonPoint(a.getLatitude(), b.getLongitude());
            for (LatLonPoint[] leg : new LatLonPoint[][]{{a, corner}, {corner, b}}) {
                double distance = ServiceData.distance(leg[0], leg[1]);
                if (distance < 1) continue;
                DriveStep step = new DriveStep();
                String orientation = orientation(leg[0], leg[1]);
                step.setOrientation(orientation);
                step.setInstruction("向" + orientation + "行驶" + formatDistance(distance));
                step.setDistance((float) distance);
                step.setDuration((float) (distance / DRIVE_SPEED));
                step.setPolyline(listOf(leg[0].copy(), leg[1].copy()));
                steps.add(step);
                polyline.add(leg[1].copy());
                total += distance;
            }
        }
        if (steps.isEmpty()) polyline.add(stops.get(stops.size() - 1).copy());
        else {
            DriveStep last = steps.get(steps.size() - 1);
            last.setInstruction(last.getInstruction() + "到达终点");
        }

        DrivePath path = new DrivePath();
        path.setSteps(steps);
        path.setDistance((float) total);
        path.setDuration(Math.round(total / DRIVE_SPEED));
        path.setPolyline(polyline);
        return new DriveRouteResult(query, Collections.singletonList(path));
    }

    public void calculateRideRouteAsyn(final RideRouteQuery query) {
        WORKERS.execute(() -> {
            RideRouteResult result = null;
            int code = AMapException.CODE_AMAP_SUCCESS;
            try {
                result = calculateRideRoute(query);
            } catch (AMapException e) {
                code = e.getErrorCode();
            }
            final RideRouteResult delivered = result;
            final int rCode = code;
            mainHandler.post(() -> {
                OnRouteSearchListener current = listener;
                if (current != null) current.onRideRouteSearched(delivered, rCode);
            });
        });
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        WORKERS.execute(() -> {
            DriveRouteResult result = null;
            int code = AMapException.CODE_AMAP_SUCCESS;
            try {
                result = calculateDriveRoute(query);
            } catch (AMapException e) {
                code = e.getErrorCode();
            }
            final DriveRouteResult delivered = result;
            final int rCode = code;
            mainHandler.post(() -> {
                OnRouteSearchListener current = listener;
                if (current != null) current.onDriveRouteSearched(delivered, rCode);
            });
        });
    }

    /** 起点、途经点、终点；缺少起终点时参数无效，任一点不在中国范围内时无法规划。 */
    private static List<LatLonPoint> stops(FromAndTo fromAndTo, List<LatLonPoint> passedBy) throws AMapException {
        if (fromAndTo == null || fromAndTo.getFrom() == null || fromAndTo.getTo() == null) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER);
        }
        List<LatLonPoint> stops = new ArrayList<>();
        stops.add(fromAndTo.getFrom());
        if (passedBy != null) {
            for (LatLonPoint point : passedBy) if (point != null) stops.add(point);
        }
        stops.add(fromAndTo.getTo());
        for (LatLonPoint point : stops) {
            boolean inChina = point.getLatitude() >= 3.86 && point.getLatitude() <= 53.55
                    && point.getLongitude() >= 73.66 && point.getLongitude() <= 135.05;
            if (!inChina) throw new AMapException(AMapException.AMAP_ROUTE_OUT_OF_SERVICE);
        }
        return stops;
    }

    private static List<LatLonPoint> listOf(LatLonPoint a, LatLonPoint b) {
        List<LatLonPoint> list = new ArrayList<>(2);
        list.add(a);
        list.add(b);
        return list;
    }

    /** 八方位：北、东北、东、东南、南、西南、西、西北。 */
    private static String orientation(LatLonPoint from, LatLonPoint to) {
        double dy = to.getLatitude() - from.getLatitude();
        double dx = (to.getLongitude() - from.getLongitude()) * Math.cos(Math.toRadians(from.getLatitude()));
        double degrees = (Math.toDegrees(Math.atan2(dx, dy)) + 360.0) % 360.0;
        String[] names = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
        return names[(int) Math.round(degrees / 45.0) % 8];
    }

    private static String formatDistance(double meters) {
        if (meters < 1000) return Math.round(meters) + "米";
        return String.format(Locale.ROOT, "%.1f公里", meters / 1000);
    }

    /** 起点和终点。 */
    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    /** 骑行路线查询。 */
    public static class RideRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;

        public RideRouteQuery(FromAndTo fromAndTo) {
            this(fromAndTo, RidingDefault);
        }

        public RideRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }
    }

    /** 驾车路线查询：策略、途经点、避让区域和避让道路（本规划只使用途经点）。 */
    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedByPoints;
        private final List<List<LatLonPoint>> avoidPolygons;
        private final String avoidRoad;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.avoidPolygons = avoidPolygons;
            this.avoidRoad = avoidRoad;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return passedByPoints;
        }

        public List<List<LatLonPoint>> getAvoidpolygons() {
            return avoidPolygons;
        }

        public String getAvoidRoad() {
            return avoidRoad;
        }
    }
}
