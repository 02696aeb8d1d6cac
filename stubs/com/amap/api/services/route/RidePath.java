// Stand-in for AMap search SDK com.amap.api.services.route.RidePath: a planned ride path and its steps.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

/**
 * 骑行路径。
 */
public class RidePath extends Path {
    private List<RideStep> steps = new ArrayList<>();

    public List<RideStep> getSteps() {
        return steps;
    }

    public void setSteps(List<RideStep> steps) {
        this.steps = steps;
    }
}
