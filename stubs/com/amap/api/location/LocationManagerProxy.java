// Stand-in for the map SDK's location service (a device: plain stand-in), written for this project.
// It relays the platform LocationManager's GPS fixes, whatever provider is asked for.
package com.amap.api.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class LocationManagerProxy {
    private final LocationManager manager;
    private LocationListener relay;

    private LocationManagerProxy(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        removeUpdates(listener);
        relay = location -> listener.onLocationChanged(new AMapLocation(location));
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, relay,
                Looper.getMainLooper());
    }

    public void removeUpdates(AMapLocationListener listener) {
        if (relay != null) {
            manager.removeUpdates(relay);
        }
        relay = null;
    }

    public void destory() {
        removeUpdates(null);
    }
}
