// Stand-in for the Mapbox Maps SDK's CameraUpdateFactory. Zoom follows the tile maths of a
// 512 px world at zoom 0 (degrees per pixel = 360 / (512 * 2^zoom)), as the stand-in Projection does.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public final class CameraUpdateFactory {

    static final double MAX_ZOOM = 22;

    private CameraUpdateFactory() {}

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return map -> {
            CameraPosition current = map.getCameraPosition();
            return new CameraPosition(position.target != null ? position.target : current.target,
                    Double.isNaN(position.zoom) ? current.zoom : position.zoom);
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final double zoom) {
        return map -> new CameraPosition(latLng, zoom);
    }

    /** Centres the box and picks the highest zoom at which it fits inside the padded map. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return map -> {
            double width = Math.max(1, map.getWidth() - 2.0 * padding);
            double height = Math.max(1, map.getHeight() - 2.0 * padding);
            double zoom = MAX_ZOOM;
            if (bounds.getLongitudeSpan() > 0) {
                zoom = Math.min(zoom, log2(width * 360 / (512 * bounds.getLongitudeSpan())));
            }
            if (bounds.getLatitudeSpan() > 0) {
                // Latitude is scaled linearly like longitude, while the Mapbox SDK projects with
                // Web Mercator, so it fits a box away from the equator at a different zoom.
                zoom = Math.min(zoom, log2(height * 360 / (512 * bounds.getLatitudeSpan())));
            }
            return new CameraPosition(bounds.getCenter(), Math.max(0, zoom));
        };
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
