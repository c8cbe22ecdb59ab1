package com.zenrilio.app.ui.fragment.account.businessinfo;

import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenrilio.app.R;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.configuration.Country;
import com.zenrilio.app.model.user.me.Address;
import com.zenrilio.app.model.user.me.UpdateAddress;
import com.zenrilio.app.model.user.me.UpdateUser;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLECountryUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_set_business_address)
public class SetBusinessAddressFragment extends BaseFragment {
    /**
     * Receives the address built from the form when the user confirms.
     */
    public interface Listener {
        public void onChooseAddress(UpdateAddress address);
    }

    @ViewById
    protected ImageView ivBack;

    @ViewById
    protected TextView tvSave;

    @ViewById
    protected EditText etAddressLine1;

    @ViewById
    protected EditText etAddressLine2;

    @ViewById
    protected EditText etCity;

    @ViewById
    protected EditText etState;

    @ViewById
    protected EditText etPostalCode;

    @ViewById
    protected Spinner spinner = null;

    /**
     * Filled from the "previousValue" argument before the view is created. Null means there is no
     * earlier address, so loadValue picks a default country instead.
     */
    @FragmentArg("previousValue")
    @Nullable
    protected Address previousValue;

    /**
     * Has no placeholder entry, unlike the business details screen: position i is payment country
     * i. It is replaced in initView with the configuration's list.
     */
    private List<Country> countryList = new ArrayList<>();

    private Listener listener;

    public static SetBusinessAddressFragment newInstance(@Nullable Address previousValue, Listener listener) {
        SetBusinessAddressFragment fragment = SetBusinessAddressFragment_.builder().previousValue(previousValue).build();
        fragment.listener = listener;
        return fragment;
    }

    @AfterViews
    public void initView() {
        countryList = DataManager.getInstance().getConfiguration().getPaymentCountries();
        setupSpinner();
        loadValue();
    }

    private void setupSpinner() {
        // Names come from countryList, so spinner positions match list indexes.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_selected_blue,
                FLECountryUtils.getCountryNameStringList(countryList));
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
    }

    private void loadValue() {
        if (previousValue != null) {
            etAddressLine1.setText(previousValue.getLine1());
            etAddressLine2.setText(previousValue.getLine2());
            etCity.setText(previousValue.getCity());
            etState.setText(previousValue.getState());
            etPostalCode.setText(previousValue.getPostalCode());
            // Selects the stored country by its index in the list of payment countries.
            spinner.setSelection(FLECountryUtils.getCountryPositionInList(countryList, previousValue.getCountry()));
        } else {
            // With no earlier address, the starting selection comes from FLECountryUtils using the
            // activity.
            spinner.setSelection(FLECountryUtils.getCurrentCountryPositionInCountryList(getActivity(), countryList));
        }
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Click
    public void btnEnter() {
        // When verifyData fails, the tap does nothing and no alert is shown.
        if (verifyData()) {
            UpdateUser user = new UpdateUser();
            UpdateAddress addressUpdate = new UpdateAddress();
            // Every spinner position is a real country here, so any selection gives a country
            // code.
            addressUpdate.setCountryCode(countryList.get(spinner.getSelectedItemPosition()).getAlpha2());
            addressUpdate.setLine1(etAddressLine1.getText().toString());
            addressUpdate.setLine2(etAddressLine2.getText().toString());
            addressUpdate.setCity(etCity.getText().toString());
            addressUpdate.setState(etState.getText().toString());
            addressUpdate.setPostalCode(etPostalCode.getText().toString());

            user.setAddress(addressUpdate);
            // The caller gets the address first, and then this fragment removes itself.
            listener.onChooseAddress(addressUpdate);
            SHOFragmentUtils.removeThisFragment(SetBusinessAddressFragment.this);
        }
    }

    private boolean verifyData() {
        if (etAddressLine1.getText().toString().isEmpty()) {
            return false;
        } else if (etCity.getText().toString().isEmpty()) {
            return false;
        } else if (etState.getText().toString().isEmpty()) {
            return false;
        }
        return true;
    }
}
