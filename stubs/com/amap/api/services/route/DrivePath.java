// Stand-in for AMap search SDK com.amap.api.services.route.DrivePath: a planned drive path and its steps.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路径。
 */
public class DrivePath extends Path {
    private List<DriveStep> steps = new ArrayList<>();

    public List<DriveStep> getSteps() {
        return steps;
    }

    public void setSteps(List<DriveStep> steps) {
        this.steps = steps;
    }
}
