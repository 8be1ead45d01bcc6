// Stand-in for the map SDK's route overlay (a renderer: plain stand-in), written for this project.
// It marks the route's start and end; the path itself is not drawn.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

public class DrivingRouteOverlay {
    private final AMap map;
    private final LatLonPoint start, end;
    private Marker startMarker, endMarker;

    public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end) {
        this.map = map;
        this.start = start;
        this.end = end;
    }

    public void addToMap() {
        startMarker = map.addMarker(new MarkerOptions().position(latLng(start)).title("起点"));
        endMarker = map.addMarker(new MarkerOptions().position(latLng(end)).title("终点"));
    }

    public void removeFromMap() {
        if (startMarker != null) {
            startMarker.remove();
            endMarker.remove();
        }
    }

    private static LatLng latLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
