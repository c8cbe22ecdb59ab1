// Stand-in for the Mapbox annotation plugin's CircleManager: keeps the circles created on a map in
// memory (the stand-in map draws nothing).
package com.mapbox.mapboxsdk.plugins.annotation;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CircleManager {

    private final List<Circle> circles = new ArrayList<>();

    /**
     * The arguments are ignored, whereas the plugin adds its own source and layer to the style.
     */
    public CircleManager(@NonNull MapView mapView, @NonNull MapboxMap mapboxMap, @NonNull Style style) {
    }

    public Circle create(CircleOptions options) {
        Circle circle = new Circle(circles.size(), options);
        circles.add(circle);
        return circle;
    }

    public List<Circle> getCircles() {
        return Collections.unmodifiableList(circles);
    }
}
