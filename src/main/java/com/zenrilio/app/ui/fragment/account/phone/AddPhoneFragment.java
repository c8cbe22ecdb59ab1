/*
 * Takes a country dialling code and a local number, joins them into one number, asks the server to
 * add it, and on success opens the code-entry screen for the number the server returns. The
 * country list comes from the configuration held by DataManager. When none is held yet,
 * setupSpinner fetches it first and then runs again from the response. Spinner positions index
 * straight into countryList, so the adapter labels and that list must stay in the same order. The
 * listener passed to newInstance is told only after the code screen reports success.
 */
package com.zenrilio.app.ui.fragment.account.phone;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.configuration.ConfigurationData;
import com.zenrilio.app.model.configuration.Country;
import com.zenrilio.app.model.phone.add.AddPhoneNumber;
import com.zenrilio.app.model.phone.add.AddPhoneNumberItem;
import com.zenrilio.app.model.phone.list.PhoneNumber;
import com.zenrilio.app.model.phone.list.PhoneNumberSingle;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLECountryUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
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

@EFragment(R.layout.fragment_phone_add)
public class AddPhoneFragment extends BaseFragment {

    @ViewById
    protected EditText etPhoneNumber;
    @ViewById
    protected AppCompatSpinner spinnerCountryCode;

    /**
     * Holds countries in the order the spinner shows them. It stays empty until a configuration is
     * present, and setupSpinner appends to it.
     */
    private List<Country> countryList = new ArrayList<>();
    /**
     * Kept as a plain field rather than a fragment argument, so only newInstance sets it.
     */
    private Listener listener;

    /**
     * Builds through AddPhoneFragment_.builder so that the view-binding subclass is what gets
     * added, then stores the listener directly on that instance.
     */
    public static AddPhoneFragment newInstance(Listener listener) {
        AddPhoneFragment fragment = AddPhoneFragment_.builder().build();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has the activity window resize, rather than pan, when the soft keyboard shows. The mode
        // is set on the activity's window, not on this fragment's view.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @AfterViews
    public void initView() {
        setupSpinner();
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Click
    public void btnRequestVerificationCode() {
        // The request runs only when SHODoubleTapPreventer.check returns true; otherwise the tap
        // is ignored.
        if (SHODoubleTapPreventer.check()) {
            // Only emptiness is tested, so any non-empty text such as "12" goes on to the request.
            if (isNumberValid()) {
                requestVerificationCode();
            } else {
                FLEAlertUtils.showAlertOK(
                        getActivity(),
                        getString(R.string.alert_oops),
                        getString(R.string.invalid_number_prompt),
                        null);
            }
        }
    }

    private void setupSpinner() {
        // With no cached configuration nothing is built here. getConfiguration stores one and
        // calls this method again, which then takes the else branch.
        if (DataManager.getInstance().getConfiguration() == null) {
            getConfiguration();
        } else {
            // Copies the configuration's countries into a new list before asking for a sorted
            // version, and the sorted result is appended to countryList.
            List<Country> completeCountryList = new ArrayList<>();
            completeCountryList.addAll(DataManager.getInstance().getConfiguration().getAllCountries());
            countryList.addAll(FLECountryUtils.getSortedCountryList(completeCountryList));

            // Labels are produced from countryList in the same order, so spinner position n maps
            // to countryList.get(n).
            ArrayAdapter adapter = new ArrayAdapter<>(
                    getActivity(),
                    R.layout.spinner_item_selected_blue,
                    FLECountryUtils.getCountryNameAndCodeStringList(countryList));
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            spinnerCountryCode.setAdapter(adapter);

            // On each selection, the closed spinner's text1 is overwritten with only that
            // country's formatted code. The dropdown rows keep their full name-and-code labels.
            spinnerCountryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ((TextView) view.findViewById(android.R.id.text1))
                            .setText(countryList.get(position).getContryCodeFormatted());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Starts on the position FLECountryUtils chooses for the current country within the
            // sorted list.
            int selectedCountryPosition =
                    FLECountryUtils.getCurrentCountryPositionInCountryList(getActivity(), countryList);
            spinnerCountryCode.setSelection(selectedCountryPosition);
        }
    }

    /**
     * No format or length check is made, only a check for empty text.
     */
    private boolean isNumberValid() {
        return !etPhoneNumber.getText().toString().isEmpty();
    }

    /**
     * Adds the code screen into the same container that holds this fragment, under the flow's
     * back-stack tag.
     */
    private void openPhoneVerificationFragment(PhoneNumber phoneNumber) {
        SHOFragmentUtils.addFragmentWithHorizontalAnimationCustomBackstackTag(
                getActivity(),
                ((ViewGroup) getView().getParent()).getId(),
                PhoneVerificationFragment.newInstance(phoneNumber, () -> {
                    // Lets the caller refresh, then closes the flow (this screen and the code
                    // screen); a pop by tag finds nothing when the list screen closed it first.
                    listener.onPhoneVerified();
                    SHOFragmentUtils.popBackStackByTag(getActivity(), "new_phone_number_flow");
                }),
                "new_phone_number_flow");
    }

    private void requestVerificationCode() {
        // Needs a loaded country list; with the list still empty, no position is selected and
        // nothing is requested.
        int selectedPosition = spinnerCountryCode.getSelectedItemPosition();
        if (selectedPosition == AdapterView.INVALID_POSITION) {
            return;
        }
        Country selectedCountry = countryList.get(selectedPosition);
        // The typed text follows the formatted code directly with nothing between them. For
        // example, a code formatted as "+44" and the text "7700" give "+447700".
        String newPhoneNumber = selectedCountry.getContryCodeFormatted() + etPhoneNumber.getText().toString();
        Call<SHOBaseResponse<PhoneNumberSingle>> addPhoneNumber = SHOApiBuilder
                .getApiBuilder(getActivity(), false)
                .addPhoneNumber(new AddPhoneNumber(new AddPhoneNumberItem(newPhoneNumber)));
        addPhoneNumber.enqueue(new SHOCallback<PhoneNumberSingle>(getActivity(), true, true) {

            @Override
            public void onSuccess(
                    Call<SHOBaseResponse<PhoneNumberSingle>> call,
                    Response<SHOBaseResponse<PhoneNumberSingle>> response) {

                // Passes on the server's copy of the number, and the code screen later uses its id
                // to confirm the number.
                openPhoneVerificationFragment(response.body().data.getPhoneNumber());
            }

            @Override
            public void onError(Call<SHOBaseResponse<PhoneNumberSingle>> call, SHOBaseResponse errorBody) {

            }
        });
    }

// **********************
// ****** WEB CALLS *****
// **********************

    private void getConfiguration() {
        // Fetches the configuration, and the response caches it in DataManager so that later
        // setupSpinner calls find it.
        Call<SHOBaseResponse<ConfigurationData>> configuration = SHOApiBuilder
                .getApiBuilder(getActivity(), true)
                .getConfiguration();
        configuration.enqueue(new SHOCallback<ConfigurationData>(getActivity(), false, false) {

            @Override
            public void onSuccess(
                    Call<SHOBaseResponse<ConfigurationData>> call,
                    Response<SHOBaseResponse<ConfigurationData>> response) {

                // When isFragmentStillAvailable is false, the response is dropped and nothing is
                // cached, because setupSpinner needs the activity and the spinner.
                if (!isFragmentStillAvailable()) {
                    return;
                }
                DataManager.getInstance().setConfiguration(response.body().data.getConfiguration());

                // Runs setupSpinner again now that a configuration is set, so this time it fills
                // the spinner.
                setupSpinner();
            }

            @Override
            public void onError(Call<SHOBaseResponse<ConfigurationData>> call, SHOBaseResponse errorBody) {

            }
        });
    }

// **********************
// ***** INTERFACE ******
// **********************

    public interface Listener {
        /**
         * Fired from the code screen's success callback, just before the flow's tag is popped.
         */
        void onPhoneVerified();
    }

}
