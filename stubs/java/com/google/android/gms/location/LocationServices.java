// Stand-in for Play services' LocationServices (Google Play services can't be had here): API, the
// key a GoogleApiClient is built with, and the fused location client, which reads Android's own
// LocationManager.
package com.google.android.gms.location;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Api;

public class LocationServices {

    public static final Api API = new Api();

    public static FusedLocationProviderClient getFusedLocationProviderClient(@NonNull Context context) {
        return new FusedLocationProviderClient(context);
    }
}
