// Stand-in for AMap 3D map SDK com.amap.api.maps.model.Polyline: a line kept by the map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上的折线。remove() 之后从地图移除。
 */
public final class Polyline {
    /** 折线被移除时通知所属地图。 */
    public interface Owner {
        void onPolylineRemoved(Polyline polyline);
    }

    private final Owner owner;
    private final List<LatLng> points;
    private final int color;
    private final float width;
    private final boolean dottedLine;
    private boolean removed;

    public Polyline(Owner owner, PolylineOptions options) {
        this.owner = owner;
        this.points = new ArrayList<>(options.getPoints());
        this.color = options.getColor();
        this.width = options.getWidth();
        this.dottedLine = options.isDottedLine();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public boolean isDottedLine() {
        return dottedLine;
    }

    public void remove() {
        if (removed) return;
        removed = true;
        if (owner != null) owner.onPolylineRemoved(this);
    }
}
