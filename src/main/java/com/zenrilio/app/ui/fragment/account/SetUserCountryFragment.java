/*
 * Lets the user pick a country from a spinner and save it to their profile. Once views are bound,
 * initView reads the country list from the DataManager configuration, shows the country names in
 * the spinner and preselects either the passed-in country or a position FLECountryUtils works out
 * from the activity. btnEnter sends the chosen country's alpha-2 code in an update request. On
 * success the listener is told and the fragment removes itself.
 */
package com.zenrilio.app.ui.fragment.account;

import android.widget.ArrayAdapter;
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
import com.zenrilio.app.model.user.me.UpdateUser;
import com.zenrilio.app.model.user.me.UpdateUserRequest;
import com.zenrilio.app.model.user.me.UserInfoData;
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

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_set_user_country)
public class SetUserCountryFragment extends BaseFragment {

    public interface Listener {
        void onChooseCountry();
    }

    @Nullable
    @FragmentArg
    protected Country previousValue;
    /**
     * Set only by newInstance and called from the success callback of btnEnter.
     */
    private Listener listener;

    @ViewById
    protected ImageView ivBack;
    @ViewById
    protected TextView tvSave;
    @ViewById
    protected Spinner spinner;
    /**
     * Replaced in initView by the configured list. The spinner position is used as an index into
     * this same list on save.
     */
    private List<Country> countryList = new ArrayList<>();


    public static SetUserCountryFragment newInstance(@Nullable Country previousValue, Listener listener) {
        // Going through the builder stores previousValue as a Parcelable argument, so the subclass
        // restores it into the field during onCreate; a null value leads loadValue to its fallback
        // branch.
        SetUserCountryFragment fragment = SetUserCountryFragment_.builder().previousValue(previousValue).build();
        fragment.listener = listener;
        return fragment;
    }

    @AfterViews
    public void initView() {
        //get List of countries from Configuration
        countryList = DataManager.getInstance().getConfiguration().getCountries();
        setupSpinner();
        loadValue();
    }

    private void setupSpinner() {
        // btnEnter maps the spinner position straight back into countryList, so this relies on the
        // name list keeping the countries in the same order.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_selected_centered_blue, FLECountryUtils.getCountryNameStringList(countryList));
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    private void loadValue() {
        // A country passed by the caller is located in the list; without one, the position comes
        // from the activity's current country as computed by FLECountryUtils.
        if (previousValue != null) {
            int position = FLECountryUtils.getCountryPositionInList(countryList, previousValue);
            spinner.setSelection(position);
        }else {
            int position = FLECountryUtils.getCurrentCountryPositionInCountryList(getActivity() ,countryList);
            spinner.setSelection(position);
        }
    }


    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Click
    public void btnEnter() {
        UpdateUser updateUser = new UpdateUser();
        // Only the alpha-2 code of the selected Country is put in the update; all other UpdateUser
        // fields are left unset.
        updateUser.setCountryCode(countryList.get(spinner.getSelectedItemPosition()).getAlpha2());
        SHOApiBuilder.getApiBuilder(getActivity(), false).updateUserInfo(new UpdateUserRequest(updateUser)).enqueue(new SHOCallback<UserInfoData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {
                listener.onChooseCountry();
                SHOFragmentUtils.removeThisFragment(SetUserCountryFragment.this);
            }

            // Errors leave the fragment on screen with the selection unchanged; nothing in this
            // method reacts to them.
            @Override
            public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse error) {

            }
        });
    }

}
