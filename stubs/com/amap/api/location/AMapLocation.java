// Stand-in for the map SDK's location fix (a device: plain stand-in), written for this project.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(Location location) {
        super(location);
    }
}
