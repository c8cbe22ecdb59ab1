// Stand-in for the Mapbox Maps SDK's Projection: a linear mapping between coordinates and map-view
// pixels, centred on the camera target, with 360 / (512 * 2^zoom) degrees per pixel on both axes.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.geometry.VisibleRegion;

public class Projection {

    private final MapboxMap map;

    Projection(MapboxMap map) {
        this.map = map;
    }

    private double degreesPerPixel() {
        return 360.0 / (512.0 * Math.pow(2, map.getCameraPosition().zoom));
    }

    public PointF toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double degrees = degreesPerPixel();
        // Latitude uses the same linear scale as longitude, and bearing and tilt are ignored,
        // unlike the Mapbox SDK's Web Mercator projection, which stretches latitude and follows
        // bearing and tilt.
        return new PointF(
                (float) (map.getWidth() / 2.0 + (latLng.getLongitude() - camera.target.getLongitude()) / degrees),
                (float) (map.getHeight() / 2.0 - (latLng.getLatitude() - camera.target.getLatitude()) / degrees));
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition camera = map.getCameraPosition();
        double degrees = degreesPerPixel();
        return new LatLng(camera.target.getLatitude() - (point.y - map.getHeight() / 2.0) * degrees,
                camera.target.getLongitude() + (point.x - map.getWidth() / 2.0) * degrees);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng northEast = fromScreenLocation(new PointF(map.getWidth(), 0));
        LatLng southWest = fromScreenLocation(new PointF(0, map.getHeight()));
        return new VisibleRegion(LatLngBounds.from(
                Math.min(90, northEast.getLatitude()), Math.min(180, northEast.getLongitude()),
                Math.max(-90, southWest.getLatitude()), Math.max(-180, southWest.getLongitude())));
    }
}
