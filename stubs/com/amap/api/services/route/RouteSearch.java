// Stand-in for the map SDK's route service (a server that can't be had), written for this project.
// It answers on the main looper with code 0 and one path as long as the straight line between the
// query's points, in whole metres.
package com.amap.api.services.route;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class RouteSearch {
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }

    public static class FromAndTo {
        final LatLonPoint from, to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        float distance() {
            float[] metres = new float[1];
            Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(),
                    to.getLongitude(), metres);
            return Math.round(metres[0]);
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;

        /**
         * Mode, passed-by points, avoid areas and avoided road are all ignored here, unlike the
         * real service, which routes by them.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class WalkRouteQuery {
        final FromAndTo fromAndTo;

        /**
         * The walk mode is ignored too.
         */
        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        FromAndTo route = query.fromAndTo;
        DriveRouteResult result = new DriveRouteResult(route.from, route.to,
                Collections.singletonList(new DrivePath(route.distance())));
        handler.post(() -> listener.onDriveRouteSearched(result, 0));
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        WalkRouteResult result = new WalkRouteResult(
                Collections.singletonList(new WalkPath(query.fromAndTo.distance())));
        handler.post(() -> listener.onWalkRouteSearched(result, 0));
    }
}
