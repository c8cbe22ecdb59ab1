/*
 * Lets the user pick a driver's licence type and, when that type lists more than one issuing
 * country, also a country. Both choices fill one DriverLicenseIdentification, which is handed to
 * the listener when Enter passes validation. initView builds the type spinner from the
 * configuration cached in DataManager, and fetches and caches that configuration first when it is
 * absent. Selecting a type stores its id and first country and shows or hides the country spinner;
 * selecting a country then overwrites the country code and help URL. Validation reads both the
 * spinner positions and the filled object, so the placeholder rows at position 0 must stay in both
 * lists.
 */
package com.zenrilio.app.ui.fragment.account.drivelicence;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.configuration.ConfigurationData;
import com.zenrilio.app.model.configuration.DriverLicenseCountry;
import com.zenrilio.app.model.configuration.DriverLicenseType;
import com.zenrilio.app.model.driverlicense.DriverLicenseIdentification;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_set_drive_licence_type)
public class SetDriveLicenceTypeFragment extends BaseFragment {

    /**
     * Receives the filled licence object; the fragment does not move to the next step on its own.
     */
    public interface Listener {
        void onNextStep(DriverLicenseIdentification driverLicense);
    }

    /**
     * Set only in newInstance; it is a plain field, not a fragment argument.
     */
    private Listener listener;

    /**
     * Builds through the generated subclass so view binding runs, then attaches the listener
     * directly.
     */
    public static SetDriveLicenceTypeFragment newInstance(Listener listener) {
        SetDriveLicenceTypeFragment fragment = SetDriveLicenceTypeFragment_.builder()
                .build();
        fragment.listener = listener;
        return fragment;
    }

    @ViewById protected ImageView ivBack;
    @ViewById protected Spinner spinnerLicenseType;
    @ViewById protected Spinner spinnerCountryOfIssue;

    private ArrayAdapter<String> licenseTypeAdapter;
    private ArrayAdapter<String> countryAdapter;

    /**
     * Written by both spinner listeners and passed as this same instance to onNextStep.
     */
    private DriverLicenseIdentification driverLicense = new DriverLicenseIdentification();

    @AfterViews
    public void initView() {
        // eliminates the data call for configuration if possible
        if (DataManager.getInstance().getConfiguration() != null) {
            setupSpinner();
        } else {
            // The success handler caches the result and then builds the spinner, so the spinner
            // stays empty until the request returns; the error handler does nothing.
            getConfiguration();
        }
    }

    /**
     * Expects a configuration in DataManager; both callers make sure one is there first.
     */
    private void setupSpinner() {
        final List<DriverLicenseType> driverLicenseTypes = DataManager.getInstance().getConfiguration().getDriverLicenseTypes();

        List<String> listOfLicenseTypeNames = new ArrayList<>();
        listOfLicenseTypeNames.add(getString(R.string.licence_type_placeholder)); // placeholder entry at position 0

        for (DriverLicenseType driverLicenseType : driverLicenseTypes)
            listOfLicenseTypeNames.add(driverLicenseType.getName());

        // Because of the placeholder row, adapter position p shows type p-1.
        licenseTypeAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_my_account, listOfLicenseTypeNames);
        licenseTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerLicenseType.setAdapter(licenseTypeAdapter);

        spinnerLicenseType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Converts the adapter position to a list index. Position 0, the placeholder, also
                // maps to index 0, so the first type's id and country are written to driverLicense
                // while the placeholder shows; isDataValid rejects that state by checking the
                // spinner position, not the stored id. Example: position 3 becomes index 2.
                if (i > 0)
                    i = i - 1;

                driverLicense.setDriversLicenseTypeId(driverLicenseTypes.get(i).getId());

                // set up the nested spinner to country spinner with countries for license type
                if (driverLicenseTypes.get(i).getCountries().size() > 1) {
                    // Rebuilding replaces the adapter, so the country spinner returns to its
                    // placeholder row and isDataValid requires a fresh country choice; the first
                    // country stored below is only a provisional value.
                    setupCountrySpinner(driverLicenseTypes.get(i).getCountries());
                    spinnerCountryOfIssue.setVisibility(View.VISIBLE);
                    driverLicense.setCountryOfIssue(driverLicenseTypes.get(i).getCountries().get(0).getCode());
                    driverLicense.setHelpUrl(driverLicenseTypes.get(i).getCountries().get(0).getHelpUrl());
                } else {
                    // A single country needs no choice, and hiding the spinner also makes
                    // isDataValid skip the country check.
                    spinnerCountryOfIssue.setVisibility(View.GONE);
                    driverLicense.setCountryOfIssue(driverLicenseTypes.get(i).getCountries().get(0).getCode());
                    driverLicense.setHelpUrl(driverLicenseTypes.get(i).getCountries().get(0).getHelpUrl());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Uses the same placeholder-then-names layout as the type spinner, so the same position shift
     * applies.
     */
    private void setupCountrySpinner(final List<DriverLicenseCountry> driverLicenseCountries) {
        List<String> listOfCountryNames = new ArrayList<>();
        listOfCountryNames.add(getString(R.string.country));

        for (DriverLicenseCountry driverLicenseCountry : driverLicenseCountries)
            listOfCountryNames.add(driverLicenseCountry.getName());

        countryAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_my_account, listOfCountryNames);
        countryAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerCountryOfIssue.setAdapter(countryAdapter);

        spinnerCountryOfIssue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same shift as the type spinner: positions 0 and 1 both map to the first country.
                if (i > 0)
                    i = i - 1;

                driverLicense.setCountryOfIssue(driverLicenseCountries.get(i).getCode());
                driverLicense.setHelpUrl(driverLicenseCountries.get(i).getHelpUrl());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Click
    public void btnEnter() {
        // The same driverLicense instance is passed on, so later selections still change the
        // object the listener holds.
        if (isDataValid())
            listener.onNextStep(driverLicense);
    }

    // Checks if license type is picked, checks if country of issue picked if spinner visible to user
    // Checks if country of issue and license type id are not null
    private boolean isDataValid() {
        // Position 0 is the placeholder row, so this catches a type that was never chosen, even
        // though driverLicense already holds the first type's id.
        if (spinnerLicenseType.getSelectedItemPosition() == 0) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.select_licence_type_prompt), null);
            return false;
        }

        // A hidden country spinner is skipped because a single-country type has already stored its
        // code.
        if (spinnerCountryOfIssue.getVisibility() == View.VISIBLE && spinnerCountryOfIssue.getSelectedItemPosition() == 0) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.select_licence_country_prompt), null);
            return false;
        }

        // These two null checks fail without showing any alert.
        if (driverLicense.getCountryOfIssue() == null)
            return false;

        return driverLicense.getDriversLicenseTypeId() != null;
    }

    private void getConfiguration() {
        SHOApiBuilder.getApiBuilder(getActivity(), true).getConfiguration()
                .enqueue(new SHOCallback<ConfigurationData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<ConfigurationData>> call, Response<SHOBaseResponse<ConfigurationData>> response) {
                        // Cached before building the spinner so setupSpinner can read it from
                        // DataManager and later visits skip the request.
                        DataManager.getInstance().setConfiguration(response.body().data.getConfiguration());
                        setupSpinner();
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<ConfigurationData>> call, SHOBaseResponse errorBody) {
                    }
                });
    }
}
