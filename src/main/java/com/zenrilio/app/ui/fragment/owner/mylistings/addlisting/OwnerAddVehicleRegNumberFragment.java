/*
 * Collects a plate and a country from the configured country list and sends them to a vehicle
 * lookup. On a reply it seeds a CreateListing with the returned variant, that variant's id and the
 * plate, then opens the details step in the same container. The toolbar button does the checks: an
 * empty plate or an empty country list stops with an alert, and the double-tap check stops
 * repeats. The spinner and countryList share one order, which is what lets a spinner position pick
 * a Country.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings.addlisting;

import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.configuration.Country;
import com.zenrilio.app.model.listing.Variant;
import com.zenrilio.app.model.listing.newlisting.createlisting.CreateListing;
import com.zenrilio.app.model.listing.newlisting.vehiclelookup.VehicleRegInfo;
import com.zenrilio.app.model.listing.newlisting.vehiclelookup.VehicleRegInfoContainer;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLECountryUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.SHOUtils;
import com.zenrilio.app.util.showoff.doubletappreventer.SHODoubleTapPreventer;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

/**
 * First step of the add-listing flow: the owner enters the registration plate and its country,
 * the server looks the vehicle up, and the found variant starts a new CreateListing that is
 * handed to the vehicle details step.
 */
@EFragment(R.layout.fragment_owner_add_vehicle_reg_number)
public class OwnerAddVehicleRegNumberFragment extends BaseFragment {

    @ViewById
    protected ImageView ivBack;
    @ViewById
    protected TextView tvToolbarRightButton;
    @ViewById
    protected Spinner spinnerCountry;
    @ViewById
    protected EditText etRegNumber;

    /**
     * Starts empty and is replaced in initView; the toolbar button relies on its order matching
     * the spinner's.
     */
    private List<Country> countryList = new ArrayList<>();

    /**
     * Built with no arguments; the listing object is created only after a successful lookup.
     */
    public static OwnerAddVehicleRegNumberFragment newInstanceCreate() {
        return OwnerAddVehicleRegNumberFragment_.builder().build();
    }

    @AfterViews
    void initView() {
        //get List of countries from Configuration
        countryList = DataManager.getInstance().getConfiguration().getCountries();

        // The country names come from the same list in the same order, so adapter position i is
        // countryList.get(i).
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_selected_centered_blue, FLECountryUtils.getCountryNameStringList(countryList));
        // The closed spinner uses a centered selected-item layout, and the open list uses a
        // separate dropdown row layout.
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerCountry.setAdapter(adapter);
        // Starts on the device's country, where most owners register their vehicle.
        spinnerCountry.setSelection(FLECountryUtils.getCurrentCountryPositionInCountryList(getActivity(), countryList));
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Click
    public void tvToolbarRightButton() {
        // Trimming drops spaces around the plate: "  AB12 " becomes "AB12", and a field holding
        // only spaces counts as empty.
        String licensePlate = etRegNumber.getText().toString().trim();
        // With an empty country list the spinner has no selection, so its position would be -1 and
        // countryList.get would throw; this alert stops that first.
        if (licensePlate.isEmpty() || countryList.isEmpty()) {
            FLEAlertUtils.showAlertOK(getActivity(), R.string.alert_oops, R.string.please_enter_all_the_details, null);
            return;
        }

        // Ignores repeated taps so the lookup and the next step are not started twice.
        if (SHODoubleTapPreventer.check()) {
            // The keyboard is closed before the request, so it is down when the next step appears.
            SHOUtils.dismissKeyboard(getActivity(), etRegNumber);
            // The spinner was filled from countryList in the same order, so its position indexes
            // that list.
            Country country = countryList.get(spinnerCountry.getSelectedItemPosition());
            // The country is sent as its alpha-2 code together with the trimmed plate.
            lookupVehicle(new VehicleRegInfo(country.getAlpha2(), licensePlate));
        }
    }

    /**
     * The parameter is final so the callback can read its plate when it builds the listing.
     */
    private void lookupVehicle(final VehicleRegInfo vehicleRegInfo) {
        SHOApiBuilder.getApiBuilder(getActivity(), true)
                .lookupVehicle(new VehicleRegInfoContainer(vehicleRegInfo))
                .enqueue(new SHOCallback<Variant>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<Variant>> call, Response<SHOBaseResponse<Variant>> response) {
                        // The reply can arrive after the view is gone, and the next step is added
                        // next to this fragment's view.
                        if (!isFragmentStillAvailable()) {
                            return;
                        }

                        Variant variant = response.body().data;
                        CreateListing createListing = new CreateListing();
                        createListing.setVariant(variant);
                        // The variant is stored both as an object and by its id.
                        createListing.setVehicleVariantId(variant.getId());
                        // The plate saved is the trimmed text as typed, not a value taken from the
                        // reply.
                        createListing.setLicensePlateNumber(vehicleRegInfo.getLicensePlate());

                        // The details step receives the CreateListing built above; it is pushed
                        // with a horizontal animation under the back-stack tag "new_listing_flow".
                        SHOFragmentUtils.addFragmentWithHorizontalAnimationCustomBackstackTag(getActivity(), ((ViewGroup) getView().getParent()).getId(), OwnerAddVehicleDetailsFragment.newInstanceCreate(createListing), "new_listing_flow");
                    }

                    // An unknown plate is reported by SHOCallback; the owner stays here to correct it.
                    @Override
                    public void onError(Call<SHOBaseResponse<Variant>> call, SHOBaseResponse errorResponse) {
                    }
                });
    }
}
