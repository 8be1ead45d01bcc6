// Stand-in for the map SDK's projection (a renderer: plain stand-in), written for this project.
// Web Mercator with 256-pixel tiles, the camera's target at the view's centre.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public class Projection {
    private final double centreX, centreY, worldSize;
    private final int width, height;

    Projection(LatLng target, float zoom, int width, int height) {
        centreX = x(target.longitude);
        centreY = y(target.latitude);
        worldSize = 256 * Math.pow(2, zoom);
        this.width = width;
        this.height = height;
    }

    /**
     * Camera bearing and tilt are ignored; the real projection follows the drawn map, including
     * its rotation.
     */
    public Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round((x(latLng.longitude) - centreX) * worldSize + width / 2.0),
                (int) Math.round((y(latLng.latitude) - centreY) * worldSize + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = centreX + (point.x - width / 2.0) / worldSize;
        double y = centreY + (point.y - height / 2.0) / worldSize;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
