/*
 * Provides the filter screen for a listing search, where the user picks sort order, vehicle
 * attributes, an on-demand toggle and amenities, then sends the edited search back. Spinner
 * choices are stored in the object returned by ListingFilterManager.getInstance(), so they outlive
 * this view and are read back by fillPreviousData when the screen opens again. Each vehicle
 * spinner first shows only its saved option; touching it fetches the full option list from the API
 * and swaps in a new adapter. Applying, or tapping back, copies the stored choices into the
 * passed-in request, broadcasts it and leaves the screen.
 */
package com.zenrilio.app.ui.fragment.renter.search;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.zenrilio.app.R;
import com.zenrilio.app.adapter.other.SpinnerVehicleOptionAdapter;
import com.zenrilio.app.adapter.renter.search.AdapterAmenitiesFilter;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.ListingFilterManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.listing.Amenities;
import com.zenrilio.app.model.listing.Amenity;
import com.zenrilio.app.model.listing.search.ListingSearchRequest;
import com.zenrilio.app.model.vehicle.BodiesData;
import com.zenrilio.app.model.vehicle.DoorCountsData;
import com.zenrilio.app.model.vehicle.EngineFuelsData;
import com.zenrilio.app.model.vehicle.MakesData;
import com.zenrilio.app.model.vehicle.ModelsData;
import com.zenrilio.app.model.vehicle.SeatCountsData;
import com.zenrilio.app.model.vehicle.TransmissionsData;
import com.zenrilio.app.model.vehicle.VehicleOption;
import com.zenrilio.app.model.vehicle.YearsData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLEVehicleSearchUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.date.SHODateUtil;
import com.zenrilio.app.util.showoff.view.SHOSpinner;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The layout is bound by AndroidAnnotations; view fields are injected before initView runs, so no
 * view may be touched earlier.
 */
@EFragment(R.layout.fragment_search_result_settings)
public class SearchResultSettingsFragment extends BaseFragment
        implements View.OnTouchListener, AdapterView.OnItemSelectedListener {

    @ViewById protected RecyclerView recyclerView;
    @ViewById protected Button btnApplyFilters;
    @ViewById protected SHOSpinner spinnerSortBy;
    @ViewById protected SHOSpinner spinnerType;
    @ViewById protected SHOSpinner spinnerMake;
    @ViewById protected SHOSpinner spinnerYear;
    @ViewById protected SHOSpinner spinnerModel;
    @ViewById protected SHOSpinner spinnerFuel;
    @ViewById protected SHOSpinner spinnerTransmission;
    @ViewById protected SHOSpinner spinnerPassengers;
    @ViewById protected SHOSpinner spinnerDoors;
    @ViewById protected ImageView ivBack;
    @ViewById protected TextView tvReset;
    @ViewById protected SwitchCompat switchOnDemand;
    @ViewById protected TextView tvLocation;
    @ViewById protected TextView tvDates;

    /**
     * Supplied by newInstance and edited in place by updateRequest; the same object is then put
     * into the broadcast.
     */
    @FragmentArg("listingSearchRequest")
    protected ListingSearchRequest listingSearchRequest;

    /**
     * Created again on each initView call, so after a reset it replaces the earlier amenities
     * adapter.
     */
    private AdapterAmenitiesFilter adapter;
    private ArrayAdapter<CharSequence> adapterSortBy;
    /**
     * Set only while a saved make is restored, so that the selection event fired for it does not
     * clear the saved model; onItemSelected resets it after one make event.
     */
    private boolean manualChangingMake;
    /**
     * Stays null until the switch changes state; if the restored and final states are both
     * unchecked, updateRequest writes null, not false, as the on-demand value.
     */
    private Boolean isOnDemand;

    /**
     * Builds the generated subclass with the request stored as a fragment argument, so the request
     * is available again when the fragment is recreated.
     */
    public static SearchResultSettingsFragment newInstance(ListingSearchRequest listingSearchRequestArg) {
        return SearchResultSettingsFragment_.builder().listingSearchRequest(listingSearchRequestArg).build();
    }

    /**
     * The order matters: the sort adapter must exist before fillPreviousData selects a sort entry,
     * and the switch listener must be set before the switch is restored, so that isOnDemand picks
     * up a restored true value.
     */
    @AfterViews void initView() {
        setupTopBar();
        setupSpinnerSortBy();
        setSpinnerListeners(spinnerType);
        setSpinnerListeners(spinnerMake);
        setSpinnerListeners(spinnerModel);
        setSpinnerListeners(spinnerYear);
        setSpinnerListeners(spinnerFuel);
        setSpinnerListeners(spinnerTransmission);
        setSpinnerListeners(spinnerPassengers);
        setSpinnerListeners(spinnerDoors);
        setupRecyclerView();
        setupOnDemand();
        fillPreviousData();
    }

    // region : initial fields set up

    private void fillPreviousData() {

        // The stored sort is lower case (see updateRequest), so a case-insensitive match finds the
        // original label again; if no entry matches, the spinner keeps its first item.
        if (listingSearchRequest.getSearch().getSort() != null) {
            String[] items = getResources().getStringArray(R.array.spinner_sort_by);
            for (int i = 0; i < items.length; i++) {
                if (items[i].equalsIgnoreCase(listingSearchRequest.getSearch().getSort())) {
                    spinnerSortBy.setSelection(i);
                }
            }
        }

        if (ListingFilterManager.getInstance().getType() != null) {
            createSpinnerWithPreviousData(spinnerType, ListingFilterManager.getInstance().getType());
        }

        if (ListingFilterManager.getInstance().getMake() != null) {
            // Restoring the make sets a one-item adapter, which makes the spinner report a
            // selection; the flag keeps that report from wiping the restored model.
            manualChangingMake = true;
            createSpinnerWithPreviousData(spinnerMake, ListingFilterManager.getInstance().getMake());
        }

        if (ListingFilterManager.getInstance().getModel() != null) {
            createSpinnerWithPreviousData(spinnerModel, ListingFilterManager.getInstance().getModel());
        }

        if (ListingFilterManager.getInstance().getYear() != null) {
            createSpinnerWithPreviousData(spinnerYear, ListingFilterManager.getInstance().getYear());
        }

        if (ListingFilterManager.getInstance().getFuel() != null) {
            createSpinnerWithPreviousData(spinnerFuel, ListingFilterManager.getInstance().getFuel());
        }

        if (ListingFilterManager.getInstance().getTransmission() != null) {
            createSpinnerWithPreviousData(spinnerTransmission, ListingFilterManager.getInstance().getTransmission());
        }

        if (ListingFilterManager.getInstance().getPassengerCount() != null) {
            createSpinnerWithPreviousData(spinnerPassengers, ListingFilterManager.getInstance().getPassengerCount());
        }

        if (ListingFilterManager.getInstance().getDoorCount() != null) {
            createSpinnerWithPreviousData(spinnerDoors, ListingFilterManager.getInstance().getDoorCount());
        }

        // A null on-demand value counts as unchecked; setChecked reaches the listener only if the
        // state changes from the current one.
        switchOnDemand.setChecked(listingSearchRequest.getSearch().getOnDemand() != null
                && listingSearchRequest.getSearch().getOnDemand());

    }

    /**
     * Shows the saved choice without a network call by giving the spinner a one-item list; the
     * full list is loaded on touch, and setupSpinner keeps this item selected if its id appears
     * there.
     */
    private void createSpinnerWithPreviousData(Spinner spinner, VehicleOption vehicleOption) {
        ArrayList<VehicleOption> listVal = new ArrayList<>();
        listVal.add(vehicleOption);
        setupSpinner(spinner, listVal);
    }

    /**
     * Records every state change of the switch, whether from the user or from fillPreviousData.
     */
    private void setupOnDemand() {
        switchOnDemand.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isOnDemand = b;
            }
        });
    }

    /**
     * Shows the search location and, when both ends of the period are set, a short date range.
     */
    private void setupTopBar() {
        tvLocation.setText(listingSearchRequest.getSearch().getLocationName());
        // With epoch values for 4 March and 9 March, the label reads "Mar 4 - Mar 9"; if either
        // end is null the dates are hidden.
        if (listingSearchRequest.getSearch().getStartAt() != null && listingSearchRequest.getSearch().getEndAt() != null) {
            tvDates.setVisibility(View.VISIBLE);
            tvDates.setText(
                    SHODateUtil.epochToString(listingSearchRequest.getSearch().getStartAt(), "MMM d") + " - " + SHODateUtil.epochToString(listingSearchRequest.getSearch().getEndAt(), "MMM d")
            );
        } else {
            // INVISIBLE rather than GONE, so the label still takes up its space in the layout.
            tvDates.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Replaces the spinner's adapter with the given options and reselects the option that was
     * selected before, matched by id.
     */
    private void setupSpinner(Spinner spinner, ArrayList<VehicleOption> spinnerData) {
        Context context = spinner.getContext();
        if (context == null) return;
        // Read before setAdapter, because the new adapter changes what getSelectedItem returns.
        VehicleOption previous = (VehicleOption) spinner.getSelectedItem();
        SpinnerVehicleOptionAdapter adapter = new SpinnerVehicleOptionAdapter(context, spinnerData);
        spinner.setAdapter(adapter);
        if (previous != null) {
            for (int i = 0; i < spinnerData.size(); i++) {
                // Ids are compared as strings, so ids of any type compare by text, and two null
                // ids both become "null" and match. Example: previous id 7 and new ids 3, 7, 9
                // select position 1; if no id matches, the spinner keeps the adapter's default
                // position.
                if (String.valueOf(spinnerData.get(i).getId()).equals(String.valueOf(previous.getId()))) {
                    spinner.setSelection(i);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Every vehicle spinner shares this fragment's selection and touch handlers, which tell the
     * spinners apart by view id; the open and close events are not used.
     */
    private void setSpinnerListeners(final SHOSpinner shoSpinner) {
        shoSpinner.setOnItemSelectedListener(this);
        shoSpinner.setOnTouchListener(this);
        shoSpinner.setSpinnerEventsListener(new SHOSpinner.OnSpinnerEventsListener() {
            @Override
            public void onSpinnerOpened() {
                // do nothing
            }

            @Override
            public void onSpinnerClosed() {
                // do nothing
            }
        });
    }

    /**
     * The collapsed spinner and its dropdown rows use different item layouts; the entries come
     * from the spinner_sort_by string array.
     */
    private void setupSpinnerSortBy() {
        adapterSortBy = ArrayAdapter.createFromResource(getActivity(), R.array.spinner_sort_by,
                R.layout.spinner_item_listing_settings_collapsed);
        adapterSortBy.setDropDownViewResource(R.layout.spinner_item_listing_settings);
        spinnerSortBy.setAdapter(adapterSortBy);
    }

    /**
     * Starts the amenities request when the list is created, so each call to initView, including
     * one from a reset, fetches amenities again.
     */
    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AdapterAmenitiesFilter(getActivity());
        recyclerView.setAdapter(adapter);
        getAmenities();
    }

    // endregion

    // region : clicks

    @Click
    public void ivBack() {
        // Tapping back also applies the current filters, the same as the apply button.
        updateRequest();
    }

    @Click
    public void btnApplyFilters() {
        updateRequest();
    }

    /**
     * Copies every stored choice into the request; a category without a saved option is written as
     * null, which clears any earlier value in the request.
     */
    private void updateRequest() {
        // The label is lowercased before it is stored; fillPreviousData matches it back ignoring
        // case.
        listingSearchRequest.getSearch().setSort(
                spinnerSortBy.getSelectedItem().toString().toLowerCase());
        listingSearchRequest.getSearch().setBodyId(
                ListingFilterManager.getInstance().getType() == null ? null : ListingFilterManager.getInstance().getType().getId());
        listingSearchRequest.getSearch().setMakeId(
                ListingFilterManager.getInstance().getMake() == null ? null : ListingFilterManager.getInstance().getMake().getId());
        listingSearchRequest.getSearch().setModel(
                ListingFilterManager.getInstance().getModel() == null ? null : ListingFilterManager.getInstance().getModel().getId());
        listingSearchRequest.getSearch().setYearId(
                ListingFilterManager.getInstance().getYear() == null ? null : ListingFilterManager.getInstance().getYear().getId());
        listingSearchRequest.getSearch().setEngineFuelId(
                ListingFilterManager.getInstance().getFuel() == null ? null : ListingFilterManager.getInstance().getFuel().getId());
        // Transmission is the only category sent by name rather than by id.
        listingSearchRequest.getSearch().setTransmission(
                ListingFilterManager.getInstance().getTransmission() == null ? null : ListingFilterManager.getInstance().getTransmission().getName());
        listingSearchRequest.getSearch().setSeatCountId(
                ListingFilterManager.getInstance().getPassengerCount() == null ? null : ListingFilterManager.getInstance().getPassengerCount().getId());
        listingSearchRequest.getSearch().setDoorCountId(
                ListingFilterManager.getInstance().getDoorCount() == null ? null : ListingFilterManager.getInstance().getDoorCount().getId());
        // Amenities come from the list adapter, not from ListingFilterManager.
        listingSearchRequest.getSearch().setOnDemand(isOnDemand);
        listingSearchRequest.getSearch().setAmenities(adapter.getActiveAmenities());

        // The edited request goes out as a broadcast with the action "update_listings" and the
        // extra "search_request", sent through the application context held by the Facebook SDK.
        FacebookSdk.getApplicationContext().sendBroadcast(new Intent("update_listings").putExtra("search_request", listingSearchRequest));

        // Leaves the screen only after the broadcast has been sent.
        onBackPressed();
    }

    @Click
    public void tvReset() {

        // Clears every stored vehicle choice; sort, on-demand and amenities are kept in the
        // request, which reset does not change.
        ListingFilterManager.getInstance().setType(null);
        ListingFilterManager.getInstance().setMake(null);
        ListingFilterManager.getInstance().setModel(null);
        ListingFilterManager.getInstance().setYear(null);
        ListingFilterManager.getInstance().setFuel(null);
        ListingFilterManager.getInstance().setTransmission(null);
        ListingFilterManager.getInstance().setPassengerCount(null);
        ListingFilterManager.getInstance().setDoorCount(null);

        // Removing the adapters drops the shown options, so the spinners are empty until touched
        // again.
        spinnerType.setAdapter(null);
        spinnerMake.setAdapter(null);
        spinnerModel.setAdapter(null);
        spinnerYear.setAdapter(null);
        spinnerFuel.setAdapter(null);
        spinnerTransmission.setAdapter(null);
        spinnerPassengers.setAdapter(null);
        spinnerDoors.setAdapter(null);

        // Runs the whole setup again: sort, on-demand and amenities are re-read from the unchanged
        // request, while the vehicle spinners stay empty because their stored choices are now
        // null.
        initView();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Acts only on finger release; returning true below consumes every touch event, so the
        // spinner never opens through its default handling and only the performClick calls here
        // open it.
        if (MotionEvent.ACTION_UP == event.getAction()) {
            switch (view.getId()) {
                case R.id.spinnerType:
                    getTypes();
                    // The dropdown opens right away with the current adapter; when the fetch
                    // succeeds, setupSpinner replaces the adapter with the full list.
                    spinnerType.performClick();
                    break;
                case R.id.spinnerMake:
                    getMakes();
                    spinnerMake.performClick();
                    break;
                case R.id.spinnerModel:
                    // Models are fetched by make id, so without a stored make the user gets an
                    // alert and no request is made.
                    if (ListingFilterManager.getInstance().getMake() == null) {
                        FLEAlertUtils.showAlertOK(getActivity(), R.string.alert_oops, R.string.choose_make_first, null);
                    } else {
                        getModels();
                        spinnerModel.performClick();
                    }
                    break;
                case R.id.spinnerYear:
                    getYears();
                    spinnerYear.performClick();
                    break;
                case R.id.spinnerFuel:
                    getFuels();
                    spinnerFuel.performClick();
                    break;
                case R.id.spinnerTransmission:
                    getTransmissions();
                    spinnerTransmission.performClick();
                    break;
                case R.id.spinnerPassengers:
                    getPassengers();
                    spinnerPassengers.performClick();
                    break;
                case R.id.spinnerDoors:
                    getDoors();
                    spinnerDoors.performClick();
                    break;
            }
        }
        // Touches on views whose id is not listed are consumed too.
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the picked option for the spinner that fired; updateRequest reads these stored
        // options later.
        VehicleOption selectedOption = (VehicleOption) parent.getItemAtPosition(position);
        switch (parent.getId()) {
            case R.id.spinnerType:
                ListingFilterManager.getInstance().setType(selectedOption);
                break;
            case R.id.spinnerMake:
                ListingFilterManager.getInstance().setMake(selectedOption);
                // Skips clearing the model once, right after a saved make has been restored.
                if (manualChangingMake) {
                    manualChangingMake = false;
                    return;
                }
                // A new make clears the stored model and the model list, since those models were
                // fetched for the earlier make.
                ListingFilterManager.getInstance().setModel(null);
                spinnerModel.setAdapter(null);
                break;
            case R.id.spinnerModel:
                ListingFilterManager.getInstance().setModel(selectedOption);
                break;
            case R.id.spinnerYear:
                ListingFilterManager.getInstance().setYear(selectedOption);
                break;
            case R.id.spinnerFuel:
                ListingFilterManager.getInstance().setFuel(selectedOption);
                break;
            case R.id.spinnerTransmission:
                ListingFilterManager.getInstance().setTransmission(selectedOption);
                break;
            case R.id.spinnerPassengers:
                ListingFilterManager.getInstance().setPassengerCount(selectedOption);
                break;
            case R.id.spinnerDoors:
                ListingFilterManager.getInstance().setDoorCount(selectedOption);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // do nothing
    }

    // endregion

    // region : network

    @SuppressWarnings("unchecked")
    private void getTypes() {
        // Each get method below follows the same pattern: request one kind of vehicle option, turn
        // the response data into VehicleOption items with FLEVehicleSearchUtils.convertResponse,
        // and load them into the matching spinner.
        Call<SHOBaseResponse<BodiesData>> call = SHOApiBuilder.getApiBuilder(getActivity(), true).getVehicleBodies();
        call.enqueue(new SHOCallback<BodiesData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<BodiesData>> call,
                                  Response<SHOBaseResponse<BodiesData>> response) {
                setupSpinner(spinnerType, FLEVehicleSearchUtils.convertResponse(response.body().data));
            }

            // Errors are ignored here, so the spinner keeps whatever adapter it already had.
            @Override
            public void onError(Call<SHOBaseResponse<BodiesData>> call,
                                SHOBaseResponse response) {
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void getMakes() {
        Call<SHOBaseResponse<MakesData>> call = SHOApiBuilder.getApiBuilder(getActivity(), true).getVehicleMakes();
        call.enqueue(new SHOCallback<MakesData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<MakesData>> call,
                                  Response<SHOBaseResponse<MakesData>> response) {
                setupSpinner(spinnerMake, FLEVehicleSearchUtils.convertResponse(response.body().data));
            }

            @Override
            public void onError(Call<SHOBaseResponse<MakesData>> call,
                                SHOBaseResponse response) {
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void getModels() {
        // Relies on the stored make being non-null, which onTouch checks before calling this.
        Call<SHOBaseResponse<ModelsData>> call = SHOApiBuilder.getApiBuilder(getActivity(), true).getVehicleModels(ListingFilterManager.getInstance().getMake().getId());
        call.enqueue(new SHOCallback<ModelsData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<ModelsData>> call,
                                  Response<SHOBaseResponse<ModelsData>> response) {
                setupSpinner(spinnerModel, FLEVehicleSearchUtils.convertResponse(response.body().data));
            }

            @Override
            public void onError(Call<SHOBaseResponse<ModelsData>> call,
                                SHOBaseResponse response) {
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void getYears() {
        Call<SHOBaseResponse<YearsData>> call = SHOApiBuilder.getApiBuilder(getActivity(), true).getVehicleYears();
        call.enqueue(new SHOCallback<YearsData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<YearsData>> call,
                                  Response<SHOBaseResponse<YearsData>> response) {
                setupSpinner(spinnerYear, FLEVehicleSearchUtils.convertResponse(response.body().data));
            }

            @Override
            public void onError(Call<SHOBaseResponse<YearsData>> call,
                                SHOBaseResponse response) {
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void getFuels() {
        Call<SHOBaseResponse<EngineFuelsData>> call = SHOApiBuilder.getApiBuilder(getActivity(), true).getVehicleEngineFuels();
        call.enqueue(new SHOCallback<EngineFuelsData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<EngineFuelsData>> call,
                                  Response<SHOBaseResponse<EngineFuelsData>> response) {
                setupSpinner(spinnerFuel, FLEVehicleSearchUtils.convertResponse(response.body().data));
            }

            @Override
            public void onError(Call<SHOBaseResponse<EngineFuelsData>> call,
                                SHOBaseResponse response) {
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void getTransmissions() {
        Call<SHOBaseResponse<TransmissionsData>> call = SHOApiBuilder.getApiBuilder(getActivity(), true).getVehicleTransmissions();
        call.enqueue(new SHOCallback<TransmissionsData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<TransmissionsData>> call,
                                  Response<SHOBaseResponse<TransmissionsData>> response) {
                setupSpinner(spinnerTransmission, FLEVehicleSearchUtils.convertResponse(response.body().data));
            }

            @Override
            public void onError(Call<SHOBaseResponse<TransmissionsData>> call,
                                SHOBaseResponse response) {
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void getPassengers() {
        Call<SHOBaseResponse<SeatCountsData>> call = SHOApiBuilder.getApiBuilder(getActivity(), true).getVehicleSeatCounts();
        call.enqueue(new SHOCallback<SeatCountsData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<SeatCountsData>> call,
                                  Response<SHOBaseResponse<SeatCountsData>> response) {
                setupSpinner(spinnerPassengers, FLEVehicleSearchUtils.convertResponse(response.body().data));
            }

            @Override
            public void onError(Call<SHOBaseResponse<SeatCountsData>> call,
                                SHOBaseResponse response) {
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void getDoors() {
        Call<SHOBaseResponse<DoorCountsData>> call = SHOApiBuilder.getApiBuilder(getActivity(), true).getVehicleDoorCounts();
        call.enqueue(new SHOCallback<DoorCountsData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<DoorCountsData>> call,
                                  Response<SHOBaseResponse<DoorCountsData>> response) {
                setupSpinner(spinnerDoors, FLEVehicleSearchUtils.convertResponse(response.body().data));
            }

            @Override
            public void onError(Call<SHOBaseResponse<DoorCountsData>> call,
                                SHOBaseResponse response) {
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void getAmenities() {
        SHOApiBuilder.getApiBuilder(getActivity(), true).getListingsAmenities().enqueue(new SHOCallback<Amenities>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<Amenities>> call, Response<SHOBaseResponse<Amenities>> response) {
                // Updates the list only if the fragment is still available when the response
                // arrives.
                if (SearchResultSettingsFragment.this.isFragmentStillAvailable()) {

                    List<Amenity> amenities = response.body().data.getAmenities();
                    // The request's current amenities are passed to the adapter before the new
                    // data set, so they are already in place when the list is filled.
                    adapter.setActivatedAmenities(listingSearchRequest.getSearch().getAmenities());
                    adapter.setNewDataSet(amenities);
                }
            }

            @Override
            public void onError(Call<SHOBaseResponse<Amenities>> call, SHOBaseResponse response) {

            }
        });
    }

    // endregion

}
