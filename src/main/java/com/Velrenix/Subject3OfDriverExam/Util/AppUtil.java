/*
 * Static, stateless helpers that move coordinates between the map and search point types and place
 * a titled marker on an AMap.
 */
package com.Velrenix.Subject3OfDriverExam.Util;

import com.Velrenix.Subject3OfDriverExam.R;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;

public class AppUtil {

    public static LatLonPoint convertToLatLonPoint(LatLng latlon){
        return new LatLonPoint(latlon.latitude,latlon.longitude);
    }


    public static Marker addMarkerOnMap(AMap aMap, LatLonPoint latlongPoint, String str_title)
    {
        LatLng marker_center = new LatLng(latlongPoint.getLatitude(), latlongPoint.getLongitude());
        // Anchor (0.5, 1.0) puts the icon's bottom centre on the point, so the pin's tip marks the
        // location; callers can use the returned Marker to update or remove it.
        Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1.0f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.project_point))
                .position(marker_center).title(str_title));
        return marker;
    }
}
