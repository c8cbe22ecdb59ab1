/*
 * Lets a user pick a geographic point, either by panning a Mapbox map or by tapping a search
 * result, and passes it on according to the chosen Purpose. Once the map style loads, a
 * camera-move listener keeps chosenLocation equal to the map centre. Search results and
 * reloadPreviousAddress move the camera through moveMap. For the renter purposes, the point goes
 * to a Listener and the fragment closes. For OWNER_LISTING, the point is written into the
 * CreateListing, and then either reported through UpdatedListingInterface when editing or sent for
 * a listing preview before the price step opens. The fragment forwards its lifecycle callbacks to
 * the MapView, and the camera can only be moved after onMapReady has stored the map.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings.addlisting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.adapter.owner.vendor.AdapterVendorLocationSearch;
import com.zenrilio.app.adapter.renter.search.AdapterLocationSearch;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.ListingContainer;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListing;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListingContainer;
import com.zenrilio.app.model.location.Location;
import com.zenrilio.app.model.location.LocationSearchRequest;
import com.zenrilio.app.model.location.LocationSearchTerm;
import com.zenrilio.app.model.location.LocationsData;
import com.zenrilio.app.model.vendor.VendorLocation;
import com.zenrilio.app.model.vendor.VendorLocationsData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.zenrilio.app.util.showoff.list.SHOPagination;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerView;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerViewManager;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment
public class OwnerAddVehicleLocationFragment extends BaseFragment implements SearchView.OnQueryTextListener, OnMapReadyCallback {

    /**
     * Builds the fragment for a renter purpose. The listener is assigned on the instance, not
     * passed as a fragment argument. openMode is left unset, which is fine because initView reads
     * it only for OWNER_LISTING.
     */
    public static OwnerAddVehicleLocationFragment newInstance(Purpose purpose, Listener listener) {
        OwnerAddVehicleLocationFragment fragment = OwnerAddVehicleLocationFragment_.builder()
                .purpose(purpose)
                .build();
        fragment.listener = listener;
        return fragment;
    }

    /**
     * Starts the add-listing flow. updatedListingInterface stays null, so the toolbar button later
     * goes to getLocalCurrency, and chosenLocation stays null until the map moves.
     */
    public static OwnerAddVehicleLocationFragment newInstanceOwnerListingCreate(CreateListing createListing) {
        return OwnerAddVehicleLocationFragment_.builder()
                .openMode(OpenMode.ADD)
                .createListing(createListing)
                .purpose(Purpose.OWNER_LISTING)
                .build();
    }

    /**
     * Starts the edit flow. chosenLocation is pre-filled only when both coordinates exist, so the
     * update button can pass its null check before any camera move. The non-null
     * updatedListingInterface is what selects the edit branch in tvToolbarRightButton.
     */
    public static OwnerAddVehicleLocationFragment newInstanceOwnerListingEdit(CreateListing createListing, UpdatedListingInterface updatedListingInterface) {
        OwnerAddVehicleLocationFragment fragment = OwnerAddVehicleLocationFragment_.builder()
                .openMode(OpenMode.EDIT)
                .createListing(createListing)
                .purpose(Purpose.OWNER_LISTING)
                .build();
        if (createListing.getLatitude() != null && createListing.getLongitude() != null) {
            fragment.chosenLocation = new LatLng(createListing.getLatitude(), createListing.getLongitude());
        }
        fragment.updatedListingInterface = updatedListingInterface;
        return fragment;
    }

    protected enum OpenMode {ADD, EDIT}

    @ViewById protected ImageView ivBack;
    @ViewById protected TextView tvToolbarRightButton;
    @ViewById protected TextView tvTopLabel;

    @ViewById protected RecyclerView rvResults;
    @ViewById protected SearchView searchView;
    @ViewById protected LinearLayout llSearchResults;
    @ViewById protected View mapLocker;

    @ViewById protected MapView mapView;

    /**
     * The three fragment arguments are set through the generated builder used by the newInstance
     * methods and injected before initView runs.
     */
    @FragmentArg("purpose") protected Purpose purpose;
    @Nullable @FragmentArg("createListing") protected CreateListing createListing;
    @FragmentArg("openMode") protected OpenMode openMode;

    /**
     * Set only by newInstance and called only in the renter branch of tvToolbarRightButton.
     */
    private Listener listener;
    private UpdatedListingInterface updatedListingInterface;
    /**
     * Stays null until onMapReady. Until then moveMap only records chosenLocation, because the
     * camera call throws and the exception is caught.
     */
    private MapboxMap map;
    private MarkerViewManager markerViewManager;
    /**
     * Set only when a vendor search result is tapped. The vendor build requires it for
     * OWNER_LISTING before the flow can continue.
     */
    private Long chosenVendorLocationId;

    /**
     * Holds the currently selected point. It is overwritten by moveMap and by every camera move,
     * so after the style loads it tracks the map centre.
     */
    private LatLng chosenLocation;

    private AdapterLocationSearch rvAdapterResults;
    private AdapterVendorLocationSearch rvAdapterVendorResults;
    private RecyclerView.LayoutManager lManagerResults;

    /**
     * The single marker on the map. moveMap removes it on each call and recreates it only for
     * non-owner purposes.
     */
    private MarkerView markerView;

    public interface Listener {
        void onLocationSelected(LatLng selectedLatLng);
    }

    public enum Purpose {
        RENTER_ON_DEMAND_PICK_UP,
        RENTER_ON_DEMAND_DROP_OFF,
        OWNER_LISTING
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Mapbox must be initialised with the access token before a layout containing a MapView is
        // inflated. mapView is looked up by hand here so that onCreate can receive
        // savedInstanceState. getMapAsync later calls onMapReady.
        Mapbox.getInstance(getContext(), getString(R.string.mapbox_access_token));
        View view = inflater.inflate(R.layout.fragment_owner_add_vehicle_location, container, false);
        mapView = view.findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onStop() {
        if (mapView != null) {
            mapView.onStop();
        }
        super.onStop();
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
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mapView != null) {
            // Any NullPointerException from MapView teardown is swallowed so that the fragment's
            // own onDestroy still completes.
            try {
                mapView.onDestroy();
            } catch (NullPointerException e) {
                // we can't do nothing here
            }
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @AfterViews
    void initView() {
        setupFragment();
        setupSearchView();
        setupResults();
        switch (purpose) {
            case RENTER_ON_DEMAND_PICK_UP:
            case RENTER_ON_DEMAND_DROP_OFF:
                tvToolbarRightButton.setText(R.string.update);
                ivBack.setImageResource(R.drawable.close_wht);
                break;
            case OWNER_LISTING:
                switch (openMode) {
                    case ADD:
                        tvToolbarRightButton.setText(R.string.next);
                        ivBack.setImageResource(R.drawable.back);
                        break;
                    case EDIT:
                        tvToolbarRightButton.setText(R.string.update);
                        ivBack.setImageResource(R.drawable.close_wht);
                        break;
                }
                break;
        }
    }

    /**
     * Chooses the starting camera point in a fixed order: the listing's own coordinates, then the
     * device's last known location, then the configured default for the purpose. That default is
     * used only when both its latitude and longitude are non-zero. If none applies, the camera is
     * not moved and chosenLocation is unchanged.
     */
    private void reloadPreviousAddress() {
        if (createListing != null) {
            if (createListing.getLongitude() != null && createListing.getLatitude() != null) {
                moveMap(new LatLng(createListing.getLatitude(), createListing.getLongitude()));
                return;
            }
        }
        if (DataManager.getInstance().getLastKnownLocation() != null) {
            moveMap(new LatLng(DataManager.getInstance().getLastKnownLocation().getLatitude(), DataManager.getInstance().getLastKnownLocation().getLongitude()));
        }
        else {
            switch (purpose) {
                case RENTER_ON_DEMAND_PICK_UP:
                case RENTER_ON_DEMAND_DROP_OFF:
                    if (DataManager.getInstance().getConfiguration() != null && DataManager.getInstance().getConfiguration().getDefaultLocation() != null &&
                            DataManager.getInstance().getConfiguration().getDefaultLocation().getLatitude() != 0.0 && DataManager.getInstance().getConfiguration().getDefaultLocation().getLongitude() != 0.0) {
                        moveMap(new LatLng(DataManager.getInstance().getConfiguration().getDefaultLocation().getLatitude(), DataManager.getInstance().getConfiguration().getDefaultLocation().getLongitude())); /** <<< get from default location in Configuration object */
                    }
                    break;
                case OWNER_LISTING:
                    if (DataManager.getInstance().getConfiguration() != null && DataManager.getInstance().getConfiguration().getDefaultListingLocation() != null &&
                            DataManager.getInstance().getConfiguration().getDefaultListingLocation().getLatitude() != 0.0 && DataManager.getInstance().getConfiguration().getDefaultListingLocation().getLongitude() != 0) {
                        moveMap(new LatLng(DataManager.getInstance().getConfiguration().getDefaultListingLocation().getLatitude(), DataManager.getInstance().getConfiguration().getDefaultListingLocation().getLongitude())); /** <<< get from default location in Configuration object */
                    }
                    break;
            }
        }
    }

    private void setupFragment() {
        switch (purpose) {
            case RENTER_ON_DEMAND_PICK_UP:
                tvTopLabel.setText(R.string.pick_up_location_title);
                break;
            case RENTER_ON_DEMAND_DROP_OFF:
                tvTopLabel.setText(R.string.frop_off_location_title);
                break;
            case OWNER_LISTING:
                // In the vendor build, the owner asks for a dealership and mapLocker is shown. A
                // dealership must then be picked from the results so that chosenVendorLocationId
                // gets set.
                if (FLEUtils.isVendorVersion()) {
                    tvTopLabel.setText(R.string.what_dealership);
                    mapLocker.setVisibility(View.VISIBLE);
                }
                else {
                    tvTopLabel.setText(getString(R.string.what_town_city_is_your_nvehicle_located_in));
                }
                break;
        }
    }

    private void setupSearchView() {
        searchView.setOnQueryTextListener(this);
        // Reaches into the appcompat SearchView by its internal view ids to make the text and hint
        // white and the underline plate transparent. Text changes arrive in onQueryTextChange.
        TextView searchTextView = searchView.findViewById(R.id.search_src_text);
        searchTextView.setTextColor(Color.WHITE);
        searchTextView.setHintTextColor(Color.WHITE);
        searchView.findViewById(R.id.search_plate).setBackgroundColor(Color.TRANSPARENT);
    }

    private void setupResults() {
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        rvResults.setHasFixedSize(true);
        // create new layout manager
        lManagerResults = new LinearLayoutManager(getActivity());
        rvResults.setLayoutManager(lManagerResults);
        // specify an adapter
        if (purpose.equals(Purpose.OWNER_LISTING) && FLEUtils.isVendorVersion()) {
            rvAdapterVendorResults = new AdapterVendorLocationSearch(getActivity());
            rvResults.setAdapter(rvAdapterVendorResults);
            rvAdapterVendorResults.setListener(new AdapterVendorLocationSearch.Listener() {
                @Override
                public void onItemClick(VendorLocation vendorLocation) {
                    // The id is stored before the camera moves, and moveMap then sets
                    // chosenLocation to the dealership's coordinates. Panning afterwards changes
                    // chosenLocation but keeps this id.
                    chosenVendorLocationId = vendorLocation.getId();
                    SHOUtils.dismissKeyboard(getActivity(), OwnerAddVehicleLocationFragment.this.searchView);
                    moveMap(new LatLng(vendorLocation.getLatitude(), vendorLocation.getLongitude()));
                }
            });
        }
        else {
            rvAdapterResults = new AdapterLocationSearch(getActivity());
            rvResults.setAdapter(rvAdapterResults);
            rvAdapterResults.setListener(new AdapterLocationSearch.Listener() {
                @Override
                public void onItemClick(Location location) {
                    SHOUtils.dismissKeyboard(getActivity(), OwnerAddVehicleLocationFragment.this.searchView);
                    moveMap(new LatLng(location.getLatitude(), location.getLongitude()));
                }
            });
        }
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Click
    public void tvToolbarRightButton() {
        if (chosenLocation == null) {
            FLEAlertUtils.showAlertOK(getActivity(), R.string.alert_oops, R.string.please_select_location, null);
            return;
        }

        if (FLEUtils.isVendorVersion() && purpose.equals(Purpose.OWNER_LISTING) && chosenVendorLocationId == null) {
            FLEAlertUtils.showAlertOK(getActivity(), R.string.alert_oops, R.string.please_select_dealership, null);
            return;
        }

        // A tap is acted on only when the double-tap guard returns true, so rapid repeat taps do
        // not send two callbacks or two preview requests.
        if (SHODoubleTapPreventer.check()) {
            switch (purpose) {
                case RENTER_ON_DEMAND_PICK_UP:
                case RENTER_ON_DEMAND_DROP_OFF:
                    // The listener is called before the fragment removes itself, so the caller
                    // gets the point while this fragment is still attached.
                    listener.onLocationSelected(chosenLocation);
                    SHOFragmentUtils.removeThisFragment(this);
                    break;
                case OWNER_LISTING:
                    // The coordinates are copied into the shared CreateListing. The vendor
                    // location id is written only when one was picked, so outside the vendor flow
                    // any existing value is kept.
                    createListing.setLatitude(chosenLocation.getLatitude());
                    createListing.setLongitude(chosenLocation.getLongitude());
                    if (chosenVendorLocationId != null) {
                        createListing.setVendorLocationId(chosenVendorLocationId);
                    }
                    /** if an edit callback is set, we're editing an existing listing, so only this data is updated */
                    if (updatedListingInterface != null) {
                        updatedListingInterface.onEditedData(createListing);

                        /** broadcast to refresh all listings */
                        Intent broadcastIntent = new Intent("update_listing");
                        // The "update_listing" broadcast is sent through the application context,
                        // so receivers registered anywhere in the app can refresh their listings.
                        FacebookSdk.getApplicationContext().sendBroadcast(broadcastIntent);

                        SHOFragmentUtils.removeThisFragment(this);
                    }
                    else
                    {
                        // In add mode, the flow continues to the preview request, which opens the
                        // price step when it succeeds.
                        getLocalCurrency();
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning true marks the submit as handled. Searching happens on every text change
        // instead.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Empty text only hides the list and keeps its old items. Each non-empty change sends a
        // new request, and responses fill the list whenever they arrive.
        if (s.length() == 0) {
            rvResults.setVisibility(View.GONE);
        }
        else {
            rvResults.setVisibility(View.VISIBLE);
            if (purpose.equals(Purpose.OWNER_LISTING) && FLEUtils.isVendorVersion()) {
                // A fresh SHOPagination is built on every keystroke, and its params are merged
                // into the vendor query by findVendorLocation.
                findVendorLocation(new SHOPagination(50L, 0L), s);
            }
            else {
                findLocation(s);
            }
        }
        return true;
    }

    private void moveMap(LatLng latLng) {
        // chosenLocation is set before the try block, so it is kept even when the map is not ready
        // yet. The camera animates to zoom 14, for example centring on the tapped result. The old
        // marker is removed, and a new one is added only for renter purposes, so OWNER_LISTING
        // shows no marker.
        double latitude = latLng.getLatitude();
        double longitude = latLng.getLongitude();
        chosenLocation = latLng;
        LatLng newLatLng = new LatLng(latitude, longitude);
        CameraPosition position = new CameraPosition.Builder()
                .target(newLatLng) // Sets the new camera position
                .zoom(14.0) // Sets the zoom
                .build(); // Creates a CameraPosition from the builder
        try {
            map.animateCamera(CameraUpdateFactory.newCameraPosition(position));
            markerViewManager.removeMarker(markerView);
            if (!purpose.equals(Purpose.OWNER_LISTING)) {
                View customView = LayoutInflater.from(getActivity()).inflate(R.layout.map_marker, null);
                customView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                markerView = new MarkerView(new LatLng(latitude, longitude), customView);
                markerViewManager.addMarker(markerView);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMapReady(@NonNull MapboxMap mapboxMap) {
        OwnerAddVehicleLocationFragment.this.map = mapboxMap;
        markerViewManager = new MarkerViewManager(mapView, map);
        map.setStyle("mapbox://styles/mapbox/streets-v11", new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(@NonNull Style style) {
                OwnerAddVehicleLocationFragment.this.map.addOnCameraMoveListener(new MapboxMap.OnCameraMoveListener() {
                    @Override
                    public void onCameraMove() {
                        // Each camera move copies the camera target into chosenLocation, so
                        // panning by hand picks whatever point ends up at the centre.
                        OwnerAddVehicleLocationFragment.this.chosenLocation = new LatLng(
                                OwnerAddVehicleLocationFragment.this.map.getCameraPosition().target.getLatitude(),
                                OwnerAddVehicleLocationFragment.this.map.getCameraPosition().target.getLongitude());
                    }
                });
                reloadPreviousAddress();
            }
        });
    }

    /**
     * Biases the location search with the device's last known position. When no position is known,
     * latitude and longitude are sent as null.
     */
    private void findLocation(String term) {
        // build request
        Double latitude = DataManager.getInstance().getLastKnownLocation() != null ?  DataManager.getInstance().getLastKnownLocation().getLatitude() : null;
        Double longitude = DataManager.getInstance().getLastKnownLocation() != null ? DataManager.getInstance().getLastKnownLocation().getLongitude() : null;
        LocationSearchTerm locationSearchTerm = new LocationSearchTerm(term, latitude, longitude);
        LocationSearchRequest locationSearchRequest = new LocationSearchRequest(locationSearchTerm);
        // call
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .searchLocation(locationSearchRequest).enqueue(new SHOCallback<LocationsData>(getActivity(), false, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<LocationsData>> call, Response<SHOBaseResponse<LocationsData>> response) {
                // The results replace the adapter's whole data set. onError leaves the current
                // list as it is.
                rvAdapterResults.setNewDataSet(response.body().data.getLocations());
            }

            @Override
            public void onError(Call<SHOBaseResponse<LocationsData>> call, SHOBaseResponse locationsDataSHOBaseResponse) {

            }
        });
    }

    private void findVendorLocation(SHOPagination pagination, String term) {
        // Builds the query map from the pagination params plus "term", and scopes the search to
        // the current vendor id from FLEUtils.
        Map<String, String> params = new HashMap<>();
        params.putAll(pagination.getParams());
        params.put("term", term);
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .getVendorLocations(FLEUtils.getVendorId(), params).enqueue(new SHOCallback<VendorLocationsData>(getActivity(), false, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<VendorLocationsData>> call, Response<SHOBaseResponse<VendorLocationsData>> response) {
                // The response is dropped if the fragment is no longer available, so a late reply
                // does not touch a detached adapter.
                if (!isFragmentStillAvailable()) {
                    return;
                }
                rvAdapterVendorResults.setNewDataSet(response.body().data.getVendorLocations());
            }

            @Override
            public void onError(Call<SHOBaseResponse<VendorLocationsData>> call, SHOBaseResponse response) {
                // nothing
            }
        });
    }

    /**
     * Sends the draft CreateListing for a listing preview, with the callback's progress flag
     * enabled. On success it copies the returned country configuration and listing into
     * createListing before building the price step.
     */
    private void getLocalCurrency()
    {

        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .createListingPreview(new CreateListingContainer(createListing)).enqueue(new SHOCallback<ListingContainer>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<ListingContainer>> call, Response<SHOBaseResponse<ListingContainer>> response) {

                createListing.setCountryConfiguration(response.body().data.getListing().getCountryConfiguration());
                createListing.setListing(response.body().data.getListing());

                // The price fragment is added into the same container that holds this fragment,
                // found through the parent view's id. It is tagged "new_listing_flow" on the back
                // stack.
                SHOFragmentUtils.addFragmentWithHorizontalAnimationCustomBackstackTag(
                        getActivity(),
                        ((ViewGroup) OwnerAddVehicleLocationFragment.this.getView().getParent()).getId(),
                        OwnerSetPriceFragment.newInstanceCreate(createListing),
                        "new_listing_flow");
            }

            @Override
            public void onError(Call<SHOBaseResponse<ListingContainer>> call, SHOBaseResponse response) {

            }
        });
    }
}
