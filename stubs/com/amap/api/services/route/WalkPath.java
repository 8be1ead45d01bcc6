// Stand-in for the route service's walk path (a server that can't be had), written for this project.
package com.amap.api.services.route;

public class WalkPath extends Path {
    WalkPath(float distance) {
        super(distance);
    }
}
