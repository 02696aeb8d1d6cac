// Stand-in for AMap search SDK com.amap.api.services.route.RideRouteResult: the result of a ride route plan.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * 骑行路线规划结果。
 */
public class RideRouteResult {
    private final RouteSearch.RideRouteQuery query;
    private final List<RidePath> paths;

    RideRouteResult(RouteSearch.RideRouteQuery query, List<RidePath> paths) {
        this.query = query;
        this.paths = paths;
    }

    public List<RidePath> getPaths() {
        return paths;
    }

    public LatLonPoint getStartPos() {
        return query.getFromAndTo().getFrom();
    }

    public LatLonPoint getTargetPos() {
        return query.getFromAndTo().getTo();
    }

    public RouteSearch.RideRouteQuery getRideQuery() {
        return query;
    }
}
