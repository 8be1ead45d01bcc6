// Stand-in for the route service's path (a server that can't be had), written for this project.
package com.amap.api.services.route;

public class Path {
    private final float distance;

    Path(float distance) {
        this.distance = distance;
    }

    /** In metres. */
    public float getDistance() {
        return distance;
    }
}
