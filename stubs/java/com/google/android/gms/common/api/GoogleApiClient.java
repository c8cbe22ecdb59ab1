// Stand-in for Play services' GoogleApiClient (Google Play services, the device service behind it,
// can't be had here): connect() posts onConnected to the client's ConnectionCallbacks on the main
// looper, as the real client does once Play services answer, and disconnect() drops a connection
// not yet reported. The APIs added need no service (LocationServices reads Android's own
// LocationManager), so the connection never fails and OnConnectionFailedListener is not called.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(@Nullable Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(@NonNull ConnectionResult result);
    }

    private final Handler mainLooper = new Handler(Looper.getMainLooper());
    private final Runnable connected;

    private GoogleApiClient(List<ConnectionCallbacks> callbacks) {
        connected = () -> {
            for (ConnectionCallbacks c : callbacks) c.onConnected(null);
        };
    }

    public void connect() {
        mainLooper.post(connected);
    }

    public void disconnect() {
        mainLooper.removeCallbacks(connected);
    }

    public static final class Builder {
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(@NonNull Context context) {
        }

        /**
         * The API is ignored and build() accepts a builder with none, whereas the real Builder
         * keeps each API and its build() throws IllegalArgumentException when no API was added.
         */
        public Builder addApi(@NonNull Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(@NonNull ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(@NonNull OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(new ArrayList<>(callbacks));
        }
    }
}
