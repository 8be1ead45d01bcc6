// Stand-in for the map SDK's marker icon (a renderer: plain stand-in), written for this project.
// Nothing is drawn, so an icon holds nothing.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
}
