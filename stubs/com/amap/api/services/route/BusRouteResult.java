// Stand-in for the route service's bus answer (a server that can't be had), written for this project.
// Nothing asks for bus routes, so none is ever made.
package com.amap.api.services.route;

public class BusRouteResult {
}
