// Stand-in for the Mapbox Maps SDK's MapboxMap: holds the camera, the style and the listeners in
// memory. Camera moves update the camera position, then call the camera-move listeners and the
// camera-idle listeners; an animated move lands on the main looper after its duration. A style
// set with setStyle is handed over on the main looper, as the real one finishes loading later.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MapboxMap {

    public interface OnMapClickListener {
        boolean onMapClick(@NonNull LatLng point);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    static final int DEFAULT_ANIMATION_MS = 300;
    /** Size in px used for projections while the map view has not been laid out yet. */
    static final int UNMEASURED_SIZE_PX = 512;
    /** Half the side, in dp, of the square around a symbol that a tap or query hits. */
    static final float SYMBOL_HIT_DP = 20;

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Projection projection = new Projection(this);
    private final List<OnMapClickListener> clickListeners = new CopyOnWriteArrayList<>();
    private final List<OnCameraMoveListener> moveListeners = new CopyOnWriteArrayList<>();
    private final List<OnCameraIdleListener> idleListeners = new CopyOnWriteArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0);
    private Style style;
    private Runnable pendingAnimation;

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setStyle(final String uri, @Nullable final Style.OnStyleLoaded callback) {
        final Style loading = new Style(uri);
        style = null;
        handler.post(() -> {
            if (mapView.isDestroyed()) return;
            style = loading;
            if (callback != null) callback.onStyleLoaded(loading);
        });
    }

    /** Null until the style set last has loaded. */
    @Nullable
    public Style getStyle() {
        return style;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        return projection;
    }

    /** Width of the map view in px (UNMEASURED_SIZE_PX until it is laid out). */
    public int getWidth() {
        return mapView.getWidth() > 0 ? mapView.getWidth() : UNMEASURED_SIZE_PX;
    }

    public int getHeight() {
        return mapView.getHeight() > 0 ? mapView.getHeight() : UNMEASURED_SIZE_PX;
    }

    public void moveCamera(CameraUpdate update) {
        cancelAnimation();
        setCamera(update.getCameraPosition(this), true);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, DEFAULT_ANIMATION_MS);
    }

    /** A later move or animation cancels one still running. */
    public void animateCamera(CameraUpdate update, int durationMs) {
        cancelAnimation();
        final CameraPosition target = update.getCameraPosition(this);
        // The camera jumps to the target once after the duration, with a single move call, while
        // the Mapbox SDK eases through frames and calls the move listeners on each.
        pendingAnimation = () -> {
            pendingAnimation = null;
            setCamera(target, true);
        };
        handler.postDelayed(pendingAnimation, durationMs);
    }

    void cancelAnimation() {
        if (pendingAnimation != null) {
            handler.removeCallbacks(pendingAnimation);
            pendingAnimation = null;
        }
    }

    /** Moves the camera and tells the move listeners, then the idle listeners when idle is set. */
    void setCamera(CameraPosition position, boolean idle) {
        // Zoom is stored as given, without the clamping to the map's minimum and maximum zoom that
        // Mapbox applies.
        cameraPosition = position;
        for (OnCameraMoveListener listener : moveListeners) listener.onCameraMove();
        if (idle) notifyCameraIdle();
    }

    void notifyCameraIdle() {
        for (OnCameraIdleListener listener : idleListeners) listener.onCameraIdle();
    }

    public void addOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListeners.add(listener);
    }

    public void addOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListeners.add(listener);
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        clickListeners.add(listener);
    }

    public void removeOnMapClickListener(OnMapClickListener listener) {
        clickListeners.remove(listener);
    }

    /** A tap on the map view: listeners are asked in order until one consumes it. */
    void onTap(LatLng point) {
        for (OnMapClickListener listener : clickListeners) {
            if (listener.onMapClick(point)) return;
        }
    }

    /**
     * The point features of the GeoJSON sources behind the given layers whose symbol, a square of
     * SYMBOL_HIT_DP around the projected point, covers the pixel.
     */
    @NonNull
    public List<Feature> queryRenderedFeatures(@NonNull PointF pixel, String... layerIds) {
        List<Feature> hits = new ArrayList<>();
        if (style == null) return hits;
        float reach = SYMBOL_HIT_DP * mapView.getResources().getDisplayMetrics().density;
        // With no layer id given nothing is found, while Mapbox's query with no ids searches every
        // layer.
        for (String layerId : layerIds) {
            Layer layer = style.getLayer(layerId);
            Source source = layer == null || layer.getSourceId() == null ? null : style.getSource(layer.getSourceId());
            if (!(source instanceof GeoJsonSource) || ((GeoJsonSource) source).getFeatureCollection() == null) continue;
            List<Feature> features = ((GeoJsonSource) source).getFeatureCollection().features();
            if (features == null) continue;
            for (Feature feature : features) {
                // Only point features can be hit, while Mapbox also returns lines and polygons
                // drawn under the pixel.
                if (!(feature.geometry() instanceof Point)) continue;
                Point point = (Point) feature.geometry();
                PointF at = projection.toScreenLocation(new LatLng(point.latitude(), point.longitude()));
                if (Math.abs(at.x - pixel.x) <= reach && Math.abs(at.y - pixel.y) <= reach) {
                    hits.add(feature);
                }
            }
        }
        return hits;
    }
}
