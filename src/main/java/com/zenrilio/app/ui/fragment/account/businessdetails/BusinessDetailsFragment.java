/*
 * Lets the user enter a business's name, tax ID, address and country, and sends them to the server
 * as a user update. Once views are bound, initView fills the country spinner with a placeholder
 * entry followed by the configured payment countries, then pre-fills the form from the cached
 * user. Save runs isValidated, which stops at the first empty required field and shows an alert.
 * Only when every check passes does updateAccountInfo build an UpdateUserRequest and enqueue it.
 * On success the listener is told and the fragment leaves via onBackPressed; the listener is set
 * only through newInstance.
 */
package com.zenrilio.app.ui.fragment.account.businessdetails;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.configuration.Country;
import com.zenrilio.app.model.user.me.UpdateBusiness;
import com.zenrilio.app.model.user.me.UpdateUser;
import com.zenrilio.app.model.user.me.UpdateUserRequest;
import com.zenrilio.app.model.user.me.User;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLECountryUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_business_details)
public class BusinessDetailsFragment extends BaseFragment {

    /**
     * Callback fired once the server has accepted the business details, just before this screen
     * closes.
     */
    public interface Listener {
        void onBusinessDetailsVerified();
    }

    /**
     * Assigned only by newInstance and not kept in the arguments bundle, so it is present only on
     * instances created through that factory.
     */
    private Listener listener;

    @ViewById
    protected EditText etBusinessName;
    @ViewById
    protected EditText etTaxID;
    @ViewById
    protected EditText etAddressLine1;
    @ViewById
    protected EditText etAddressLine2;
    @ViewById
    protected EditText etCity;
    @ViewById
    protected EditText etState;
    @ViewById
    protected EditText etPostcode;
    @ViewById
    protected Spinner spinnerCountry;

    /**
     * Index 0 is the placeholder "country" entry, and the real countries follow. Because the
     * adapter is built from this same list, spinner position i always means countryList.get(i).
     */
    private List<Country> countryList = new ArrayList<>();

    /**
     * Builds through the BusinessDetailsFragment_ builder so that the subclass which binds views
     * and clicks is the one created; the listener is attached after construction.
     */
    public static BusinessDetailsFragment newInstance(Listener listener) {
        BusinessDetailsFragment fragment = BusinessDetailsFragment_.builder().build();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE makes the host activity's window shrink when the keyboard opens, so the
        // lower address fields can still be reached. It changes the activity's window, not just
        // this fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @AfterViews
    public void initView() {
        setupCountrySpinner(spinnerCountry);
    }

    /**
     * Clearing first keeps a second call, for example after the view is recreated, from doubling
     * the entries. With three payment countries the list holds four items: the placeholder at 0
     * and the countries at 1 to 3.
     */
    private void setupCountrySpinner(Spinner spinner) {
        countryList.clear();

        Country countryInitial = new Country();
        countryInitial.setName(getString(R.string.country));
        countryList.add(countryInitial);

        countryList.addAll(DataManager.getInstance().getConfiguration().getPaymentCountries());

        // The names come from the same countryList, so adapter positions line up with list
        // indexes.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_my_account,
                FLECountryUtils.getCountryNameStringList(countryList));
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
        // On every selection, the first child of the spinner (the shown selected item) is
        // recoloured grey.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorFleetGrey));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Runs after the adapter is set, so setSelection in loadPreviousData has items to choose
        // from.
        loadPreviousData();
    }

    private void loadPreviousData() {
        User user = DataManager.getInstance().getUserInfoData().getUser();
        if (user != null) {
            // The position is looked up in the list that includes the placeholder, so it already
            // counts the placeholder at 0.
            spinnerCountry.setSelection(FLECountryUtils.getCountryPositionInList(countryList, user.getCountry()));
            // Once a user exists, the country is locked to the user's own country; the value saved
            // is whatever this selection resolves to.
            spinnerCountry.setEnabled(false);
        }

        if (user != null && user.getBusinessDetails() != null) {
            etBusinessName.setText(user.getBusinessDetails().getName());
            etTaxID.setText(user.getBusinessDetails().getTaxId());
            etAddressLine1.setText(user.getBusinessDetails().getAddress().getLine1());
            if (user.getBusinessDetails().getAddress().getLine2() != null) {
                etAddressLine2.setText(user.getBusinessDetails().getAddress().getLine2());
            }
            etCity.setText(user.getBusinessDetails().getAddress().getCity());
            etState.setText(user.getBusinessDetails().getAddress().getState());
            if (user.getBusinessDetails().getAddress().getPostalCode() != null) {
                etPostcode.setText(user.getBusinessDetails().getAddress().getPostalCode());
            }
        }
    }

    @Click
    protected void ivBack() {
        onBackPressed();
    }

    @Click
    protected void btnSave() {
        // Validation always runs first; nothing is sent while any required field is empty.
        if (isValidated()) {
            updateAccountInfo();
        }
    }

    private boolean isValidated() {
        if (etBusinessName.getText().toString().equals("")) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.business_name_missing), null);
            return false;
        } else if (etTaxID.getText().toString().equals("")) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.tax_id_missing), null);
            return false;
        } else if (etAddressLine1.getText().toString().equals("")) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.missing_first_address_line), null);
            return false;
        } else if (etCity.getText().toString().equals("")) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.missing_city), null);
            return false;
        } else if (etState.getText().toString().equals("")) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.missing_state), null);
            return false;
        } else if (spinnerCountry.getSelectedItemPosition() == 0) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.missing_country), null);
            return false;
        }

        return true;
    }

    /**
     * Copies every field's text into UpdateBusiness. Empty optional fields are sent as "" rather
     * than left out.
     */
    private void updateAccountInfo() {
        UpdateUser updateUser = new UpdateUser();
        UpdateBusiness updateBusiness = new UpdateBusiness();
        updateBusiness.setName(etBusinessName.getText().toString());
        updateBusiness.setTaxId(etTaxID.getText().toString());
        updateBusiness.setLine1(etAddressLine1.getText().toString());
        updateBusiness.setLine2(etAddressLine2.getText().toString());
        updateBusiness.setCity(etCity.getText().toString());
        // Looks up the alpha-2 code of the entry at the selected position; isValidated has already
        // ruled out the placeholder at 0.
        updateBusiness.setCountryCode(countryList.get(spinnerCountry.getSelectedItemPosition()).getAlpha2());
        updateBusiness.setState(etState.getText().toString());
        updateBusiness.setPostalCode(etPostcode.getText().toString());
        updateUser.setBusiness(updateBusiness);

        UpdateUserRequest updateUserRequest = new UpdateUserRequest(updateUser);
        SHOApiBuilder.getApiBuilder(getActivity(), false)
                .updateUserInfo(updateUserRequest)
                .enqueue(new SHOCallback<UserInfoData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {
                        // The listener is told first, and then the fragment leaves through the
                        // back action.
                        listener.onBusinessDetailsVerified();
                        onBackPressed();
                    }

                    // Nothing is done here on error, so the form stays filled in for another try.
                    @Override
                    public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse errorModel) {
                    }
                });
    }
}
