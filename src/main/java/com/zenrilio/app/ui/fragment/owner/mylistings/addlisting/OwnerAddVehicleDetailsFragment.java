/*
 * Shows the chosen vehicle variant's fixed details beside a list of amenity toggles, and stores
 * the enabled amenity ids in the CreateListing passed in the arguments. Once the views are bound,
 * initView fills the labels, marks previously chosen amenities, fetches the full amenity list from
 * the server and styles the toolbar for the open mode. The toolbar button copies the toggles into
 * the model. It then either hands the model to an edit listener and closes, or moves forward in
 * the new-listing flow to the location screen or, for some vendor users, straight to pricing.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings.addlisting;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.adapter.owner.mylistings.AdapterAmenities;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.Amenities;
import com.zenrilio.app.model.listing.ListingContainer;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListing;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListingContainer;
import com.zenrilio.app.model.user.me.User;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_owner_add_vehicle_details)
public class OwnerAddVehicleDetailsFragment extends BaseFragment {
    //----------------------------------------------------------------------------------------------
    //                                  Bindings
    //----------------------------------------------------------------------------------------------
    @ViewById protected ImageView ivBack;
    @ViewById protected TextView tvTopLabel;
    @ViewById protected TextView tvToolbarRightButton;
    @ViewById protected TextView tvMakeValue;
    @ViewById protected TextView tvModelValue;
    @ViewById protected TextView tvYearValue;
    @ViewById protected TextView tvPassengersValue;
    @ViewById protected TextView tvDoorsValue;
    @ViewById protected TextView tvTransmissionValue;
    @ViewById protected RecyclerView recyclerView;

    //----------------------------------------------------------------------------------------------
    //                                  Code
    //----------------------------------------------------------------------------------------------

    private AdapterAmenities adapter;

    /**
     * Set only by newInstanceEdit. The toolbar click chooses the edit path by whether this is
     * non-null, not by openMode.
     */
    private UpdatedListingInterface listener;

    /**
     * Picks the toolbar text and icons in initView: ADD continues the creation flow, and EDIT
     * updates an existing listing.
     */
    protected enum OpenMode {
        ADD,
        EDIT;
    }

    @FragmentArg("openMode")
    protected OpenMode openMode;
    @FragmentArg("createListing")
    protected CreateListing createListing;

    /**
     * Creation entry point that sets no listener, so the toolbar button continues to the next step
     * of the flow.
     */
    public static OwnerAddVehicleDetailsFragment newInstanceCreate(CreateListing createListing) {
        return OwnerAddVehicleDetailsFragment_.builder()
                .openMode(OpenMode.ADD)
                .createListing(createListing)
                .build();
    }

    public static OwnerAddVehicleDetailsFragment newInstanceEdit(CreateListing createListing, UpdatedListingInterface listener) {
        OwnerAddVehicleDetailsFragment instance = OwnerAddVehicleDetailsFragment_.builder()
                .openMode(OpenMode.EDIT)
                .createListing(createListing)
                .build();
        // The listener is a plain field rather than a fragment argument, so it belongs only to
        // this instance.
        instance.listener = listener;
        return instance;
    }

    //----------------------------------------------------------------------------------------------
    //                                  Initialisation
    //----------------------------------------------------------------------------------------------
    @AfterViews
    void initView() {
        // The adapter must exist before loadPreviousValues calls into it, so the RecyclerView is
        // set up first.
        setupRecyclerView();
        setVehicleDetails();
        loadPreviousValues();
        // Runs asynchronously, so the amenity rows reach the adapter after the saved selection has
        // already been passed to it.
        getListingsAmenities();
        // openMode is read straight from the arguments, so the fragment has to be built through
        // one of the newInstance methods.
        switch (openMode) {
            case ADD:
                tvToolbarRightButton.setText(R.string.next);
                ivBack.setImageResource(R.drawable.back);
                break;
            case EDIT:
                tvToolbarRightButton.setText(R.string.update);
                tvTopLabel.setVisibility(View.GONE);
                ivBack.setImageResource(R.drawable.close_wht);
                break;
        }
    }

    //----------------------------------------------------------------------------------------------
    //                                  Init RecyclerView
    //----------------------------------------------------------------------------------------------
    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AdapterAmenities(getActivity());
        recyclerView.setAdapter(adapter);
    }

    //----------------------------------------------------------------------------------------------
    //                                  Init Screen Data
    //----------------------------------------------------------------------------------------------
    private void loadPreviousValues() {
        // Skipped when the listing has no amenities yet, so a fresh listing starts with the
        // adapter's default toggles.
        if(createListing.getAmenities()!=null && !createListing.getAmenities().isEmpty()) {
            adapter.updateActivatedAmenitiesList(createListing.getAmenities());
        }
    }

    private void setVehicleDetails() {
        // Relies on the variant and each of its make, model, year, seat, door and transmission
        // parts being non-null. Seat and door counts are turned into strings before display.
        tvMakeValue.setText(createListing.getVariant().getMake().getName());
        tvModelValue.setText(createListing.getVariant().getModel().getName());
        tvYearValue.setText(createListing.getVariant().getYear().getYear());
        tvPassengersValue.setText(String.valueOf(createListing.getVariant().getSeatCount().getSeats()));
        tvDoorsValue.setText(String.valueOf(createListing.getVariant().getDoorCount().getDoors()));
        tvTransmissionValue.setText(SHOUtils.capitalizeFirstLetter(createListing.getVariant().getTransmission().getTransmission()));
    }

    //----------------------------------------------------------------------------------------------
    //                                  Click Handlers
    //----------------------------------------------------------------------------------------------
    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Click
    public void tvToolbarRightButton() {
        // The whole action runs only when SHODoubleTapPreventer.check() returns true.
        if (SHODoubleTapPreventer.check()) {
            // Copies the toggles into createListing first, so both the edit listener and the next
            // screen see the current amenity choice.
            updateModel();
            if(listener!=null) {
                this.listener.onEditedData(createListing);
                // After the listener gets the edited model, an "update_listing" broadcast goes out
                // through the application context, and then this screen closes.
                FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_listing"));
                onBackPressed();
            }
            else {
                User user = DataManager.getInstance().getUserInfoData().getUser();
                // Vendor builds whose user lacks the swap-locations permission skip the location
                // screen and use the vendor's stored location. Everyone else goes to
                // OwnerAddVehicleLocationFragment, added under the "new_listing_flow" back-stack
                // tag into the container that holds this fragment's view.
                if(FLEUtils.isVendorVersion() && !user.getPermissions().isSwapLocations())
                    skipLocationChange(user);
                else
                    SHOFragmentUtils.addFragmentWithHorizontalAnimationCustomBackstackTag(getActivity(), ((ViewGroup) getView().getParent()).getId(), OwnerAddVehicleLocationFragment.newInstanceOwnerListingCreate(createListing), "new_listing_flow");
            }
        }
    }

    private void updateModel() {
        createListing.setAmenities(createEnabledAmenitiesList());
    }

    @NonNull
    private List<Long> createEnabledAmenitiesList() {
        List<Long> amenitiesList = new ArrayList<>();
        // Builds the list from the adapter's id-to-enabled map and keeps only ids mapped to true.
        // For example, {3=true, 7=false, 9=true} yields [3, 9], in the map's iteration order.
        for (Map.Entry<Long, Boolean> entry : adapter.getAmenitiesStatus().entrySet()) {
            Long id = entry.getKey();
            Boolean status = entry.getValue();
            if(status) {
                amenitiesList.add(id);
            }
        }
        return amenitiesList;
    }

    /**
     * Requests every available amenity and replaces the adapter's data set on success. Errors are
     * ignored, so the list stays as it was.
     */
    private void getListingsAmenities() {
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .getListingsAmenities()
                .enqueue(new SHOCallback<Amenities>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<Amenities>> call, Response<SHOBaseResponse<Amenities>> response) {
                        adapter.setNewDataSet((response.body().data).getAmenities());
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<Amenities>> call, SHOBaseResponse errorResponse) {}
                });
    }

    /**
     * Fills the listing's latitude, longitude and vendor location id from the user's vendor
     * location, then asks the server for a listing preview before moving on to pricing.
     */
    private void skipLocationChange(User user) {
        createListing.setLatitude(user.getVendorLocation().getLatitude());
        createListing.setLongitude(user.getVendorLocation().getLongitude());
        createListing.setVendorLocationId(user.getVendorLocation().getId());
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .createListingPreview(new CreateListingContainer(createListing))
                .enqueue(new SHOCallback<ListingContainer>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<ListingContainer>> call, Response<SHOBaseResponse<ListingContainer>> response) {
                        // Stores the returned listing and its country configuration on
                        // createListing, so OwnerSetPriceFragment receives them with the model.
                        createListing.setCountryConfiguration(response.body().data.getListing().getCountryConfiguration());
                        createListing.setListing(response.body().data.getListing());
                        SHOFragmentUtils.addFragmentWithHorizontalAnimationCustomBackstackTag(getActivity(), ((ViewGroup) getView().getParent()).getId(), OwnerSetPriceFragment.newInstanceCreate(createListing), "new_listing_flow");
                    }

                    // On error nothing further happens, and the user stays on this screen.
                    @Override
                    public void onError(Call<SHOBaseResponse<ListingContainer>> call, SHOBaseResponse errorResponse) {}
                });
    }
}
