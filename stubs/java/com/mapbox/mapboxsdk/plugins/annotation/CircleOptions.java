// Stand-in for the Mapbox annotation plugin's CircleOptions: what a circle is created with.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class CircleOptions {

    private LatLng latLng;
    private Float circleRadius;
    private String circleColor;
    private String circleStrokeColor;

    public CircleOptions withLatLng(LatLng latLng) {
        this.latLng = latLng;
        return this;
    }

    public CircleOptions withCircleRadius(Float radius) {
        this.circleRadius = radius;
        return this;
    }

    public CircleOptions withCircleColor(String color) {
        this.circleColor = color;
        return this;
    }

    public CircleOptions withCircleStrokeColor(String color) {
        this.circleStrokeColor = color;
        return this;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public Float getCircleRadius() {
        return circleRadius;
    }

    public String getCircleColor() {
        return circleColor;
    }

    public String getCircleStrokeColor() {
        return circleStrokeColor;
    }
}
