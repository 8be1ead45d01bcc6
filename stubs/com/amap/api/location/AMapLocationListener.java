// Stand-in for the map SDK's location listener (a device: plain stand-in), written for this project.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
