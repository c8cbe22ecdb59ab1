// Stand-in for the Mapbox Maps SDK's GeoJsonSource: holds its FeatureCollection in memory.
package com.mapbox.mapboxsdk.style.sources;

import androidx.annotation.Nullable;

import com.mapbox.geojson.FeatureCollection;

public class GeoJsonSource extends Source {

    private FeatureCollection featureCollection;

    public GeoJsonSource(String id) {
        super(id);
    }

    public GeoJsonSource(String id, @Nullable FeatureCollection features) {
        super(id);
        this.featureCollection = features;
    }

    public void setGeoJson(@Nullable FeatureCollection features) {
        this.featureCollection = features;
    }

    /** The stand-in's own accessor: what MapboxMap.queryRenderedFeatures searches. */
    @Nullable
    public FeatureCollection getFeatureCollection() {
        return featureCollection;
    }
}
