/*
 * Shows listing search results as markers on a Mapbox map, with a horizontal list of the same
 * results below it, and reloads results for whatever area the map shows. The caller passes the
 * first results and the search request as fragment arguments. Once the map style loads, setupMap
 * registers the marker icons and adds a GeoJSON source and layer for all markers plus a
 * one-feature source and layer for the tapped marker, then frames the camera. The first settled
 * camera idle or the search button calls getListings, which writes the visible area into the
 * shared request. A successful response clears the map layers and rebuilds them with
 * populateMarkers, while onMapClick moves the selected marker and scrolls the list to the matching
 * row.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.animation.ValueAnimator;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.adapter.renter.search.AdapterResultMapSearch;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.ListingsData;
import com.zenrilio.app.model.listing.search.BoundingBox;
import com.zenrilio.app.model.listing.search.ListingSearchRequest;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.zenrilio.app.util.showoff.other.SHOLinearLayoutManagerWithSmoothScroller;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerViewManager;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment
public class SearchMapViewFragment extends BaseFragment implements MapboxMap.OnMapClickListener {
    /**
     * Each marker feature stores its listing id under this key, and onMapClick reads it back to
     * find the matching row in the list.
     */
    private static final String LISTING_ID_KEY = "listing_id";
    /**
     * Icon image ids registered on the style in setupMap; the plain layer always draws ICON_ID,
     * while the selected layer switches between the two as markers are selected and deselected.
     */
    private static final String ICON_ID = "marker-inactive";
    private static final String SELECTED_ICON_ID = "marker-selected";
    /**
     * SOURCE_ID and LAYER_ID carry every listing marker; the SELECTED ids carry at most the one
     * tapped point, and that layer is drawn above because it is added after.
     */
    private static final String SOURCE_ID = "marker-source";
    private static final String SELECTED_SOURCE_ID = "selected-marker";
    private static final String LAYER_ID = "marker-layer";
    private static final String SELECTED_LAYER_ID = "selected-marker-layer";
    /**
     * map and style stay null until onMapReady and onStyleLoaded run; btnSearchThisArea checks
     * style to know whether the map is ready.
     */
    private MapboxMap map;
    private MapView mapView;
    private Style style;
    private MarkerViewManager markerViewManager;
    private ValueAnimator markerAnimator;
    /**
     * Rebuilt from listingsData by setupMap and populateMarkers, and emptied by clearMap.
     */
    private List<Feature> markerCoordinates;
    private Long selectedListingId;
    /**
     * True after a marker tap; onMapClick uses it to ignore a second tap on the selected marker
     * and to deselect on a tap away from any marker.
     */
    private boolean markerSelected = false;
    /**
     * Runs the delayed second pass of the first camera idle check; selectMarker drops any pending
     * pass.
     */
    final Handler mIsCameraIdleHandler = new Handler();
    /**
     * Set true by the first pass of the idle check, and reset by camera moves and map taps so the
     * second pass repeats instead of searching.
     */
    private boolean mIsCameraIdle = false;
    /**
     * Camera idle events act only while this is true; once the first settled idle is handled,
     * later camera moves never search by themselves and the button must be used.
     */
    private boolean mIsFirstTimeLoading = true;
    /**
     * Tells the first settled idle whether to search over the initial data; the search button also
     * sets it.
     */
    private boolean hasLoadedFirstResults;


    /**
     * Initial results from the caller, replaced by the body of each successful search response.
     */
    @FragmentArg("listingsData")
    protected ListingsData listingsData;
    /**
     * getListings writes the camera location and visible bounds into this request, so every later
     * search and each opened detail screen uses the updated values.
     */
    @FragmentArg("listingSearchRequest")
    protected ListingSearchRequest listingSearchRequest;

    @ViewById
    protected Button btnSearchThisArea;
    @ViewById
    protected ImageView ivEmptyState;
    @ViewById
    protected ProgressBar progressBar;

    @ViewById
    protected RecyclerView rvSearchResult;
    private SHOLinearLayoutManagerWithSmoothScroller lmMapSearchResult;
    private AdapterResultMapSearch rvAdapterMapSearchResult;

    /**
     * The generated builder stores both arguments so AndroidAnnotations can restore them into the
     * fields when the fragment is created.
     */
    public static SearchMapViewFragment newInstance(ListingsData listingsData, ListingSearchRequest listingSearchRequest) {
        return SearchMapViewFragment_.builder()
                .listingsData(listingsData)
                .listingSearchRequest(listingSearchRequest)
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The Mapbox instance and access token must be set up before the layout that contains the
        // MapView is inflated.
        Mapbox.getInstance(getContext(), getString(R.string.mapbox_access_token));
        View rootView = inflater.inflate(R.layout.fragment_search_map_view, container, false);

        mapView = rootView.findViewById(R.id.mapView);
        // The MapView has its own lifecycle; the fragment forwards onCreate, onStart, onResume,
        // onPause, onStop, onLowMemory, onSaveInstanceState and onDestroy to it.
        mapView.onCreate(savedInstanceState);

        // The map loads asynchronously, so all work that needs map or style waits for these
        // callbacks.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(@NonNull MapboxMap mapboxMap) {
                map = mapboxMap;
                // Set the style after mMapbox initialized
                mapboxMap.setStyle("mapbox://styles/mapbox/streets-v11", new Style.OnStyleLoaded() {
                    @Override
                    public void onStyleLoaded(@NonNull Style style_) {
                        // The field is assigned first because setupMap works through this.style
                        // rather than its parameter.
                        style = style_;
                        setupMap(mapView, map, style);

                        map.addOnCameraMoveListener(new MapboxMap.OnCameraMoveListener() {
                            @Override
                            public void onCameraMove() {
                                mIsCameraIdle = false;
                            }
                        });

                        map.addOnCameraIdleListener(new MapboxMap.OnCameraIdleListener() {
                            @Override
                            public void onCameraIdle() {
                                //Camera idle triggers two times in the beginning so we need to figure out the synchronization with data.
                                if (mIsFirstTimeLoading) {
                                    if (mIsCameraIdle) {
                                        mIsFirstTimeLoading = false;
                                        if (hasLoadedFirstResults) { //we avoid in this case that we already have data we set by default
                                            getListings();
                                        }

                                        // Initial results are kept when the list is non-empty and
                                        // the button was not pressed, so a caller with 5 listings
                                        // sees no new search; an empty initial list is searched
                                        // straight away.
                                        if (!hasLoadedFirstResults && listingsData.getListings().size() == 0) {
                                            getListings();
                                        }

                                        // From here on every press of the search button searches.
                                        hasLoadedFirstResults = true;
                                    } else {
                                        mIsCameraIdle = true;
                                        // Drops an earlier pending re-check so only one re-check
                                        // is ever queued.
                                        mIsCameraIdleHandler.removeCallbacksAndMessages(null);
                                        mIsCameraIdleHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                onCameraIdle();
                                            }
                                        }, 50);
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // mapView is set only in onCreateView, so lifecycle calls made before the view exists are
        // skipped.
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        // The map is paused and stopped before the fragment's own teardown, mirroring the start
        // and resume order above.
        super.onPause();
    }

    @Override
    public void onStop() {
        if (mapView != null) {
            mapView.onStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            try {
                mapView.onDestroy();
            } catch (NullPointerException npe) {
                // Ignored so the remaining cleanup still runs.
            }
        }
        // Removes the click listener that setupMap registered.
        if (map != null) {
            map.removeOnMapClickListener(this);
        }
        if (markerAnimator != null) {
            markerAnimator.cancel();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @AfterViews
    protected void initView() {
        setupHorizontalRecycleView();
        // The list shows the initial results at once, before the map has finished loading.
        rvAdapterMapSearchResult.setNewDataSet(listingsData.getListings());
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Click
    public void btnSearchThisArea() {
        if (style == null) {
            // Before the map and its style have loaded the press is kept: the first camera idle
            // then searches.
            hasLoadedFirstResults = true;
            return;
        }
        // After the style loads, this follows the same rule as the first settled idle; if pressed
        // before that idle is confirmed with non-empty data, it does not search now, and setting
        // the flag makes the idle search instead.
        if (hasLoadedFirstResults) {
            getListings();
        }

        if (!hasLoadedFirstResults && listingsData.getListings().size() == 0) {
            getListings();
        }

        hasLoadedFirstResults = true;
    }

    /**
     * Registers the marker icons and the click listener, then either frames the camera for an
     * empty result set or builds the markers and frames them.
     */
    private void setupMap(MapView mapView, MapboxMap mapboxMap, Style style) {
        markerCoordinates = new ArrayList<>();
        this.style.addImage(
                SELECTED_ICON_ID,
                BitmapFactory.decodeResource(this.getResources(), R.drawable.active)
        );
        this.style.addImage(
                ICON_ID,
                BitmapFactory.decodeResource(this.getResources(), R.drawable.inactive)
        );
        mapboxMap.addOnMapClickListener(this);

        // With no results the camera uses the request bounding box first, then the request
        // location, then the configured default location.
        if (listingsData.getListings().size() == 0) {
            if (listingSearchRequest.getSearch().getBoundingBox() != null) {
                // The request box maps top and right to north-east and bottom and left to
                // south-west; LatLngBounds.from takes north, east, south and west in that order,
                // fitted with 10 pixels of padding over 3000 ms.
                LatLng ne = new LatLng(listingSearchRequest.getSearch().getBoundingBox().getTop(), listingSearchRequest.getSearch().getBoundingBox().getRight());
                LatLng sw = new LatLng(listingSearchRequest.getSearch().getBoundingBox().getBottom(), listingSearchRequest.getSearch().getBoundingBox().getLeft());

                map.animateCamera(CameraUpdateFactory
                        .newLatLngBounds(LatLngBounds.from(ne.getLatitude(), ne.getLongitude(), sw.getLatitude(), sw.getLongitude()), 10), 3000);
            } else if (listingSearchRequest.getSearch().getLocation().getLatitude() != null) {
                map.animateCamera(CameraUpdateFactory
                                .newLatLngZoom(
                                        new LatLng(listingSearchRequest.getSearch().getLocation().getLatitude(), listingSearchRequest.getSearch().getLocation().getLongitude()), // Sets the new camera position
                                        12), // Sets the zoom
                        3000); // Set the animation duration
            } else {
                if (DataManager.getInstance().getConfiguration() != null && DataManager.getInstance().getConfiguration().getDefaultLocation() != null) {
                    map.animateCamera(CameraUpdateFactory
                                    .newLatLngZoom(
                                            new LatLng(DataManager.getInstance().getConfiguration().getDefaultLocation().getLatitude(),
                                                    DataManager.getInstance().getConfiguration().getDefaultLocation().getLongitude()), // Sets the new camera position
                                            12), // Sets the zoom
                            3000); // Set the animation duration
                }
                return;
            }
            // The empty-state image is shown only after the bounding box or request location
            // branch; the default location branch returns before it.
            ivEmptyState.setVisibility(View.VISIBLE);
            return;
        }

        // Markers sit at the centre of each listing's geometry bounds; for example, north-east
        // (10, 20) and south-west (0, 0) give the centre (5, 10), passed as Point.fromLngLat(10,
        // 5) because GeoJSON puts longitude first.
        for(Listing listing : listingsData.getListings()) {
            LatLng ne = new LatLng(listing.getGeometry().getBounds().getNortheast().getLatitude(), listing.getGeometry().getBounds().getNortheast().getLongitude());
            LatLng sw = new LatLng(listing.getGeometry().getBounds().getSouthwest().getLatitude(), listing.getGeometry().getBounds().getSouthwest().getLongitude());
            LatLngBounds bounds = LatLngBounds.from(ne.getLatitude(), ne.getLongitude(), sw.getLatitude(), sw.getLongitude());
            LatLng latLng = bounds.getCenter();
            latLng = new LatLng(latLng.getLatitude(), latLng.getLongitude());
            Feature singleCoordinateFeature = Feature.fromGeometry(Point.fromLngLat(latLng.getLongitude(), latLng.getLatitude()));
            singleCoordinateFeature.addNumberProperty(LISTING_ID_KEY, listing.getId());
            markerCoordinates.add(singleCoordinateFeature);
        }

        // clearMap removes these source and layer ids before populateMarkers adds them again after
        // a search.
        this.style.addSource(new GeoJsonSource(SOURCE_ID,
                FeatureCollection.fromFeatures(markerCoordinates)));

        // iconAllowOverlap keeps every marker visible even when icons overlap; the offset lifts
        // each icon 9 units above its point.
        this.style.addLayer(new SymbolLayer(LAYER_ID, SOURCE_ID)
                .withProperties(
                        PropertyFactory.iconImage(ICON_ID),
                        PropertyFactory.iconAllowOverlap(true),
                        PropertyFactory.iconOffset(new Float[]{0f, -9f})
                ));

        // Starts empty; onMapClick fills it with the tapped point.
        this.style.addSource(new GeoJsonSource(SELECTED_SOURCE_ID));

        this.style.addLayer(new SymbolLayer(SELECTED_LAYER_ID, SELECTED_SOURCE_ID)
                .withProperties(
                        PropertyFactory.iconImage(SELECTED_ICON_ID),
                        PropertyFactory.iconAllowOverlap(true),
                        PropertyFactory.iconOffset(new Float[]{0f, -9f})
                ));

        // A single point gives bounds with no extent to fit, so one result is framed by the
        // request box or by the listing location at zoom 12.
        if (listingsData.getListings().size() == 1) {
            //Set camera position for single result
            if (listingSearchRequest.getSearch().getBoundingBox() != null) {
                LatLng ne = new LatLng(listingSearchRequest.getSearch().getBoundingBox().getTop(), listingSearchRequest.getSearch().getBoundingBox().getRight());
                LatLng sw = new LatLng(listingSearchRequest.getSearch().getBoundingBox().getBottom(), listingSearchRequest.getSearch().getBoundingBox().getLeft());

                map.animateCamera(CameraUpdateFactory
                        .newLatLngBounds(LatLngBounds.from(ne.getLatitude(), ne.getLongitude(), sw.getLatitude(), sw.getLongitude()), 10));
            } else {
                // This branch centres on the listing's location field, not on the centre of its
                // geometry bounds used for the marker.
                map.animateCamera(CameraUpdateFactory
                                .newLatLngZoom(
                                        new LatLng(listingsData.getListings().get(0).getLocation().getLatitude(), listingsData.getListings().get(0).getLocation().getLongitude()), // Sets the new camera position
                                        12) // Sets the zoom
                );
            }
            return;
        }

        // Two or more results are framed by bounds that take in every marker centre, with 12
        // pixels of padding over 3000 ms.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for(Listing listing : listingsData.getListings()) {
            LatLng ne = new LatLng(listing.getGeometry().getBounds().getNortheast().getLatitude(), listing.getGeometry().getBounds().getNortheast().getLongitude());
            LatLng sw = new LatLng(listing.getGeometry().getBounds().getSouthwest().getLatitude(), listing.getGeometry().getBounds().getSouthwest().getLongitude());
            LatLngBounds bounds = LatLngBounds.from(ne.getLatitude(), ne.getLongitude(), sw.getLatitude(), sw.getLongitude());
            builder.include(bounds.getCenter());
        }

        LatLngBounds bounds = builder.build();
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 12), 3000);
    }

    /**
     * Rebuilds the marker sources and layers from the current listingsData without registering
     * icons or moving the camera; it relies on the icons setupMap registered and on clearMap
     * having removed the old ids.
     */
    private void populateMarkers() {
        if (listingsData == null || listingsData.getListings() == null) {
            return;
        }
        markerCoordinates = new ArrayList<>();

        for(Listing listing : listingsData.getListings()) {
            LatLng ne = new LatLng(listing.getGeometry().getBounds().getNortheast().getLatitude(), listing.getGeometry().getBounds().getNortheast().getLongitude());
            LatLng sw = new LatLng(listing.getGeometry().getBounds().getSouthwest().getLatitude(), listing.getGeometry().getBounds().getSouthwest().getLongitude());
            LatLngBounds bounds = LatLngBounds.from(ne.getLatitude(), ne.getLongitude(), sw.getLatitude(), sw.getLongitude());
            LatLng latLng = bounds.getCenter();
            latLng = new LatLng(latLng.getLatitude(), latLng.getLongitude());
            Feature singleCoordinateFeature = Feature.fromGeometry(Point.fromLngLat(latLng.getLongitude(), latLng.getLatitude()));
            singleCoordinateFeature.addNumberProperty(LISTING_ID_KEY, listing.getId());
            markerCoordinates.add(singleCoordinateFeature);
        }

        style.addSource(new GeoJsonSource(SOURCE_ID,
                FeatureCollection.fromFeatures(markerCoordinates)));

        style.addLayer(new SymbolLayer(LAYER_ID, SOURCE_ID)
                .withProperties(
                        PropertyFactory.iconImage(ICON_ID),
                        PropertyFactory.iconAllowOverlap(true),
                        PropertyFactory.iconOffset(new Float[]{0f, -9f})
                ));

        style.addSource(new GeoJsonSource(SELECTED_SOURCE_ID));

        style.addLayer(new SymbolLayer(SELECTED_LAYER_ID, SELECTED_SOURCE_ID)
                .withProperties(
                        PropertyFactory.iconImage(SELECTED_ICON_ID),
                        PropertyFactory.iconAllowOverlap(true),
                        PropertyFactory.iconOffset(new Float[]{0f, -9f})
                ));
    }

    @Override
    public boolean onMapClick(@NonNull LatLng point) {
        // A tap counts as camera activity, so a pending first idle check repeats instead of
        // searching.
        mIsCameraIdle = false;

        // The style is fetched again from the map and shadows the field here.
        Style style = map.getStyle();

        if (style != null) {
            // Select and deselect only swap this layer's icon.
            SymbolLayer selectedSymbolLayer = style.getLayerAs(SELECTED_LAYER_ID);

            // queryRenderedFeatures works in screen pixels, so the tapped coordinate is projected
            // first.
            final PointF pixel = map.getProjection().toScreenLocation(point);

            List<Feature> features = map.queryRenderedFeatures(pixel, LAYER_ID);
            List<Feature> featuresSelected = map.queryRenderedFeatures(pixel, SELECTED_LAYER_ID);

            // A tap on the marker that is already selected does nothing and returns false, so the
            // click is not consumed.
            if (featuresSelected.size() > 0 && markerSelected) {
                return false;
            }

            // A tap away from every marker clears any selection and is not consumed.
            if (features.isEmpty()) {
                if (markerSelected) {
                    deselectMarker(selectedSymbolLayer);
                }
                return false;
            }

            // Only the geometry is copied, so the selected source holds the position alone; the
            // listing id is read from the plain-layer feature below.
            GeoJsonSource source = style.getSourceAs(SELECTED_SOURCE_ID);
            if (source != null) {
                source.setGeoJson(FeatureCollection.fromFeatures(
                        new Feature[]{Feature.fromGeometry(
                                features.get(0).geometry())}));
            }

            // Example: with marker A selected, a tap on B moves the selected point to B,
            // deselectMarker sets the inactive icon, and selectMarker sets the active icon again
            // and scrolls the list to B.
            if (markerSelected) {
                deselectMarker(selectedSymbolLayer);
            }

            if (features.size() > 0) {
                selectMarker(selectedSymbolLayer, features.get(0).getNumberProperty(LISTING_ID_KEY));
            }
        }
        // Returning true consumes the click once a marker is hit or the style is missing.
        return true;
    }

    /**
     * Scrolls the list to each position whose id matches the tapped marker's id and marks that
     * listing as selected in the adapter, then shows the selected icon.
     */
    private void selectMarker(SymbolLayer iconLayer, Number listingId) {
        //set listing selected
        for(int x = 0; x < listingsData.getListings().size(); x ++) {
            if (listingsData.getListings().get(x).getId().longValue() == listingId.intValue()) {
                rvSearchResult.smoothScrollToPosition(x);
                rvAdapterMapSearchResult.setListingSelected(listingId.longValue());
            }
        }

        // Cancels any pending first idle re-check, so selecting a marker cannot trigger that
        // search.
        mIsCameraIdleHandler.removeCallbacksAndMessages(null);
        iconLayer.setProperties(PropertyFactory.iconImage(SELECTED_ICON_ID));

        markerSelected = true;
    }

    /**
     * Swaps only the selected layer's icon back to the inactive image; the selected source keeps
     * its last point.
     */
    private void deselectMarker(SymbolLayer iconLayer) {
        iconLayer.setProperties(PropertyFactory.iconImage(ICON_ID));
        markerSelected = false;
    }

    /**
     * Each layer is removed before its source because a source still used by a layer cannot be
     * removed; the registered icons stay on the style.
     */
    private void clearMap() {
        if (style != null) {
            style.removeLayer(LAYER_ID);
            style.removeSource(SOURCE_ID);

            style.removeLayer(SELECTED_LAYER_ID);
            style.removeSource(SELECTED_SOURCE_ID);
        }

        if (markerCoordinates != null) {
            markerCoordinates.clear();
        }
    }

    private void setupHorizontalRecycleView(){
        rvSearchResult.setHasFixedSize(true);
        lmMapSearchResult = new SHOLinearLayoutManagerWithSmoothScroller(getActivity(), RecyclerView.HORIZONTAL, false);
        lmMapSearchResult.setSpeed(100f);
        rvSearchResult.setLayoutManager(lmMapSearchResult);
        // Tapping a result opens SearchDetailFragment in the activity container, passing the
        // listing and the current request so it keeps the search values.
        rvAdapterMapSearchResult = new AdapterResultMapSearch(getActivity(), listing ->  {
                SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), DataManager.getInstance().getContainerId(), SearchDetailFragment.newInstanceWithDates(listing, listingSearchRequest), true);
        });
        rvSearchResult.setAdapter(rvAdapterMapSearchResult);
    }

    /**
     * Keeps selectedListingId only when a listing with that id is still in the new results; a null
     * id never matches through equals, so it stays null.
     */
    private void removeSelectedListingIfNotExists() {
        Listing listingSelected = null;
        for(Listing listing : listingsData.getListings()) {
            if (listing.getId().equals(this.selectedListingId)) {
                listingSelected = listing;
            }
        }

        if (listingSelected == null) {
            this.selectedListingId = null;
        }
    }

    /**
     * Needs map to be set, because the camera target and visible region become the new search
     * area.
     */
    private void getListings() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        hideSearchButton(true);

        listingSearchRequest.getSearch().getLocation().setLatitude(map.getCameraPosition().target.getLatitude());
        listingSearchRequest.getSearch().getLocation().setLongitude(map.getCameraPosition().target.getLongitude());

        LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;

        // The box is built from the south-west latitude and longitude, then the north-east, of
        // what is on screen now.
        BoundingBox boundingBox = new BoundingBox(bounds.getSouthWest().getLatitude(), bounds.getSouthWest().getLongitude(), bounds.getNorthEast().getLatitude(), bounds.getNorthEast().getLongitude());
        listingSearchRequest.getSearch().setBoundingBox(boundingBox);
        // The force flag is set on every search, so the request stays tied to the visible area
        // from then on.
        listingSearchRequest.getSearch().setForceBoundingBox(true);

        SHOApiBuilder.getApiBuilder(getActivity(), false)
                .searchListings(new SHOPagination(20L, 0L).getParams(), listingSearchRequest)
                .enqueue(new SHOCallback<ListingsData>(getActivity(), false, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<ListingsData>> call, Response<SHOBaseResponse<ListingsData>> response) {
                        // The response can arrive after the fragment has gone; the views and map
                        // are not touched then.
                        if (!isFragmentStillAvailable()) {
                            return;
                        }

                        // The old layers and sources must go before populateMarkers adds the same
                        // ids again.
                        clearMap();

                        listingsData = response.body().data;
                        rvAdapterMapSearchResult.setNewDataSet(listingsData.getListings());
                        // The adapter's selection is set again because the new data set replaces
                        // the old rows.
                        rvAdapterMapSearchResult.setListingSelected(selectedListingId);
                        progressBar.setVisibility(View.GONE);
                        hideSearchButton(false);
                        if (response.body().data.getListings() != null && response.body().data.getListings().size() > 0) {
                            ivEmptyState.setVisibility(View.GONE);
                        } else {
                            ivEmptyState.setVisibility(View.VISIBLE);
                        }
                        // Markers are rebuilt from listingsData only after it holds the new
                        // response.
                        populateMarkers();
                        removeSelectedListingIfNotExists();
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<ListingsData>> call, SHOBaseResponse body) {
                        hideSearchButton(false);
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Plays the exit or enter animation on the search button and sets GONE or VISIBLE when it
     * ends, so the button keeps its old visibility while the animation runs.
     */
    private void hideSearchButton(boolean hide) {
        if (hide) {
            Animation topToBottomAnim = AnimationUtils.loadAnimation(getContext(), R.anim.exit_to_top);
            topToBottomAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    btnSearchThisArea.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {

                }
            });
            btnSearchThisArea.startAnimation(topToBottomAnim);
        } else {
            Animation topToBottomAnim = AnimationUtils.loadAnimation(getContext(), R.anim.enter_from_top);
            topToBottomAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    btnSearchThisArea.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {

                }
            });
            btnSearchThisArea.startAnimation(topToBottomAnim);
        }
    }
}
