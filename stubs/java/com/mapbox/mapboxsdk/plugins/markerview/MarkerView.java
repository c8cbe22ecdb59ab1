// Stand-in for the Mapbox marker-view plugin's MarkerView: an Android view pinned to a coordinate.
package com.mapbox.mapboxsdk.plugins.markerview;

import android.view.View;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class MarkerView {

    final LatLng latLng;
    final View view;

    public MarkerView(@NonNull LatLng latLng, @NonNull View view) {
        this.latLng = latLng;
        this.view = view;
    }
}
