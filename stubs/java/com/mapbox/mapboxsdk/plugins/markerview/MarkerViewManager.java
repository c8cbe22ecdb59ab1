// Stand-in for the Mapbox marker-view plugin's MarkerViewManager: adds each marker's view to the
// MapView and keeps its bottom centre on the marker's projected point as the camera moves.
package com.mapbox.mapboxsdk.plugins.markerview;

import android.graphics.PointF;

import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.ArrayList;
import java.util.List;

public class MarkerViewManager {

    private final MapView mapView;
    private final MapboxMap map;
    private final List<MarkerView> markers = new ArrayList<>();

    public MarkerViewManager(MapView mapView, MapboxMap mapboxMap) {
        this.mapView = mapView;
        this.map = mapboxMap;
        mapboxMap.addOnCameraMoveListener(() -> {
            for (MarkerView marker : markers) place(marker);
        });
    }

    public void addMarker(MarkerView marker) {
        if (markers.contains(marker)) return;
        markers.add(marker);
        mapView.addView(marker.view);
        marker.view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> place(marker));
        place(marker);
    }

    /** A marker that was never added (or null) is ignored. */
    public void removeMarker(@Nullable MarkerView marker) {
        if (marker == null || !markers.remove(marker)) return;
        mapView.removeView(marker.view);
    }

    private void place(MarkerView marker) {
        PointF point = map.getProjection().toScreenLocation(marker.latLng);
        marker.view.setX(point.x - marker.view.getWidth() / 2f);
        marker.view.setY(point.y - marker.view.getHeight());
    }
}
