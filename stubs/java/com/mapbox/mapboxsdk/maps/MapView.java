// Stand-in for the Mapbox Maps SDK's MapView: a FrameLayout (inflatable from XML) that shows a plain
// background instead of rendered tiles and hands its in-memory MapboxMap to getMapAsync callbacks on
// the main looper. A tap calls the map-click listeners with the tapped coordinate; a drag pans the
// camera (move listeners while dragging, idle listeners when the finger lifts). The camera is kept
// across onSaveInstanceState / onCreate.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class MapView extends FrameLayout {

    private static final String STATE_CAMERA = "mapbox_standin_camera";

    private MapboxMap map;
    private boolean destroyed;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(@NonNull Context context) {
        super(context);
        init();
    }

    public MapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (!Mapbox.hasInstance()) {
            throw new IllegalStateException("Mapbox.getInstance(context, accessToken) must be called before a MapView is created");
        }
        map = new MapboxMap(this);
        setBackgroundColor(Color.rgb(0xE4, 0xEA, 0xE0));
    }

    boolean isDestroyed() {
        return destroyed;
    }

    public void getMapAsync(final @NonNull OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) callback.onMapReady(map);
        });
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(STATE_CAMERA);
        if (camera != null) {
            map.setCamera(new CameraPosition(new LatLng(camera[0], camera[1]), camera[2]), false);
        }
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDoubleArray(STATE_CAMERA,
                new double[]{camera.target.getLatitude(), camera.target.getLongitude(), camera.zoom});
    }

    public void onDestroy() {
        destroyed = true;
        map.cancelAnimation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                map.cancelAnimation();
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > slop) {
                    dragging = true;
                }
                if (dragging) {
                    // The point under the finger stays under it: the centre moves against the drag.
                    LatLng centre = map.getProjection().fromScreenLocation(new PointF(
                            map.getWidth() / 2f - (event.getX() - lastX), map.getHeight() / 2f - (event.getY() - lastY)));
                    map.setCamera(new CameraPosition(centre, map.getCameraPosition().zoom), false);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.notifyCameraIdle();
                } else {
                    performClick();
                    map.onTap(map.getProjection().fromScreenLocation(new PointF(event.getX(), event.getY())));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) map.notifyCameraIdle();
                return true;
            // Second-finger events land here, so pinch, rotate and double-tap do nothing, while
            // the Mapbox view zooms and rotates with them.
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
