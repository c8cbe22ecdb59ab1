/*
 * Lets the user enter or edit a postal address and saves it to the account. newInstance puts any
 * previous Address into the fragment arguments and sets the Listener directly on the instance.
 * After the views bind, initView loads the configured country list and fills the spinner from it.
 * It then prefills the fields from the previous address or, when there is none, selects the
 * current country. Pressing enter checks the required fields, builds an UpdateAddress from the
 * form and sends it as a user update. On success the listener is told and the fragment removes
 * itself.
 */
package com.zenrilio.app.ui.fragment.account;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.configuration.Country;
import com.zenrilio.app.model.user.me.Address;
import com.zenrilio.app.model.user.me.UpdateAddress;
import com.zenrilio.app.model.user.me.UpdateUser;
import com.zenrilio.app.model.user.me.UpdateUserRequest;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLECountryUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_set_user_address)
public class SetUserAddressFragment extends BaseFragment {

    /**
     * The address travels through the arguments bundle, while the listener is only assigned to the
     * field on this instance.
     */
    public static SetUserAddressFragment newInstance(@Nullable Address previousValue, Listener listener) {
        SetUserAddressFragment fragment_ = SetUserAddressFragment_.builder()
            .previousValue(previousValue)
            .build();
        fragment_.listener = listener;

        return fragment_;
    }

    @FragmentArg("previousValue") @Nullable protected Address previousValue;
    @ViewById protected ImageView ivBack;
    @ViewById protected TextView tvSave;
    @ViewById protected EditText etAddressLine1;
    @ViewById protected EditText etAddressLine2;
    @ViewById protected EditText etCity;
    @ViewById protected EditText etState;
    @ViewById protected EditText etPostalCode;
    @ViewById protected Spinner spinner;
    private Listener listener;

    /**
     * Starts empty and is replaced in initView. The spinner entries are built from this same list,
     * so spinner position i corresponds to countryList.get(i).
     */
    private List<Country> countryList = new ArrayList<>();

    //************************ Fragment life cycle management **********************************

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adjust-resize makes the window resize to fit above the soft keyboard, so the form fields
        // are not left hidden behind it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @AfterViews
    public void initView() {
        // Must run before setupSpinner and loadValue, because both read countryList.
        countryList = DataManager.getInstance().getConfiguration().getAllCountries();
        setupSpinner();
        // Runs after the spinner has its adapter, so setSelection targets positions that exist.
        loadValue();
    }

    private void setupSpinner() {
        ArrayAdapter dataAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_item_selected_blue, FLECountryUtils.getCountryNameStringList(countryList));
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
    }

    private void loadValue() {
        if (previousValue != null) {
            etAddressLine1.setText(previousValue.getLine1());
            etAddressLine2.setText(previousValue.getLine2());
            etCity.setText(previousValue.getCity());
            etState.setText(previousValue.getState());
            etPostalCode.setText(previousValue.getPostalCode());
            // Looks up the saved country's position in countryList, which keeps the spinner in
            // line with the stored address.
            spinner.setSelection(FLECountryUtils.getCountryPositionInList(countryList, previousValue.getCountry()));
        } else {
            // With no previous address the text fields stay as laid out, and the spinner
            // preselects the position that FLECountryUtils picks for the current country.
            spinner.setSelection(FLECountryUtils.getCurrentCountryPositionInCountryList(getActivity(), countryList));
        }
    }

    //************************ On click **********************************


    @Click public void ivBack() {
        onBackPressed();
    }

    @Click public void btnEnter() {
        // When the input fails the check, an OK alert is shown and no request is sent.
        if (verifyData()) {
            addAddress();
        } else {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.enter_address_prompt), null);
        }
    }

    //************************ Verify data **********************************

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

    //************************ API request **********************************

    private void addAddress() {
        UpdateUser updateUser = new UpdateUser();

        UpdateAddress updateAddress = new UpdateAddress();
        // Sends the alpha-2 code of the country at the spinner's selected position; this relies on
        // the spinner and countryList sharing indices.
        updateAddress.setCountryCode(countryList.get(spinner.getSelectedItemPosition()).getAlpha2());
        updateAddress.setLine1(etAddressLine1.getText().toString());
        updateAddress.setLine2(etAddressLine2.getText().toString());
        updateAddress.setCity(etCity.getText().toString());
        updateAddress.setState(etState.getText().toString());
        updateAddress.setPostalCode(etPostalCode.getText().toString());
        updateUser.setAddress(updateAddress);

        // On success the listener is called first and then the fragment is removed; the
        // UserInfoData in the response is not read here. onError adds no handling of its own, so
        // the form stays open with its values.
        SHOApiBuilder.getApiBuilder(getActivity(), false).updateUserInfo(new UpdateUserRequest(updateUser)).enqueue(new SHOCallback<UserInfoData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {
                listener.onChooseAddress();

                SHOFragmentUtils.removeThisFragment(SetUserAddressFragment.this);
            }

            @Override
            public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse baseResponse) {
            }
        });
    }

    //************************ Listener **********************************

    public interface Listener {
        /**
         * Called once the address update succeeds, just before the fragment removes itself.
         */
        void onChooseAddress();
    }
}
