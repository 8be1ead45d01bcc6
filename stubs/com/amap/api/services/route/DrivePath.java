// Stand-in for the route service's drive path (a server that can't be had), written for this project.
package com.amap.api.services.route;

public class DrivePath extends Path {
    DrivePath(float distance) {
        super(distance);
    }
}
