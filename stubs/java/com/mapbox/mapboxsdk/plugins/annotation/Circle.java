// Stand-in for the Mapbox annotation plugin's Circle: one circle a CircleManager created.
package com.mapbox.mapboxsdk.plugins.annotation;

public class Circle {

    private final long id;
    private final CircleOptions options;

    Circle(long id, CircleOptions options) {
        this.id = id;
        this.options = options;
    }

    public long getId() {
        return id;
    }

    /**
     * The plugin's Circle has no getOptions.
     */
    public CircleOptions getOptions() {
        return options;
    }
}
