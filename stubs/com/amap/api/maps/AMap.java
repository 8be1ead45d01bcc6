// Stand-in for the map SDK's map (a renderer: plain stand-in), written for this project.
// It keeps the markers, the camera and the listeners; nothing is drawn.
package com.amap.api.maps;

import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    /** A marker's icon stands this many pixels above its position, its info window above that. */
    private static final int ICON = 40, INFO_WINDOW = 60;

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final View view;
    private final List<Marker> markers = new ArrayList<Marker>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 10;
    private OnMapLongClickListener longClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    AMap(View view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    /**
     * Returns every marker added, on screen or not; the real map returns only the markers inside
     * the visible area.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    public Projection getProjection() {
        return new Projection(target, zoom, view.getWidth(), view.getHeight());
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /**
     * The adapter is kept but never called, whereas the real map asks it for each info window's
     * view.
     */
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    void longPress(float x, float y) {
        if (longClickListener != null) {
            longClickListener.onMapLongClick(getProjection().fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    /** A tap on a shown info window wins over a tap on a marker's icon. */
    void tap(float x, float y) {
        Projection projection = getProjection();
        Marker icon = null;
        for (Marker marker : getMapScreenMarkers()) {
            Point at = projection.toScreenLocation(marker.getPosition());
            float dx = Math.abs(x - at.x), above = at.y - y;
            if (marker.isInfoWindowShown() && dx <= INFO_WINDOW && above > ICON && above <= ICON + INFO_WINDOW) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
                return;
            }
            // The hit box is a fixed ICON square above the position, ignoring the icon image and
            // anchor that the real map uses.
            if (dx <= ICON / 2 && above >= 0 && above <= ICON) {
                icon = marker;
            }
        }
        if (icon != null && markerClickListener != null) {
            markerClickListener.onMarkerClick(icon);
        }
    }
}
