/*
 * Lets the user pick a gender from a spinner filled from the spinner_gender string array and save
 * it to their profile. initView builds the adapter and then preselects the entry matching the
 * previous value, if any. btnEnter treats spinner position 0 as "nothing chosen" and shows an
 * alert; any other position sends the selected label in an update request. A successful update
 * notifies the listener and removes the fragment.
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
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.user.me.UpdateUser;
import com.zenrilio.app.model.user.me.UpdateUserRequest;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_set_user_gender)
public class SetUserGenderFragment extends BaseFragment {

    public interface Listener {
        void onChooseGender();
    }

    @Nullable
    @FragmentArg
    protected String previousValue;
    /**
     * Set only by newInstance and called after a successful update.
     */
    private Listener listener;

    @ViewById
    protected ImageView ivBack;
    @ViewById
    protected TextView tvSave;
    @ViewById
    protected Spinner spinnerGender;
    /**
     * Kept as a field because updateUser reads the selected label back from it.
     */
    private ArrayAdapter<CharSequence> genderAdapter;


    public static SetUserGenderFragment newInstance(@Nullable String previousValue, Listener listener) {
        // The previous gender travels as a String fragment argument, which the subclass copies
        // back into previousValue during onCreate.
        SetUserGenderFragment fragment = SetUserGenderFragment_.builder().previousValue(previousValue).build();
        fragment.listener = listener;
        return fragment;
    }

    @AfterViews
    public void initView() {
        setupSpinner();
        loadPreviousValue();
    }

    private void loadPreviousValue() {
        // Case is ignored, as the user details screen sends the label in lower case; if nothing
        // matches, the spinner stays at position 0.
        if (previousValue != null && !previousValue.isEmpty()) {
            // Reading the same array resource that backs the adapter makes index i here equal to
            // the spinner position.
            List<String> genders = Arrays.asList(this.getResources().getStringArray(R.array.spinner_gender));
            // The loop does not stop at a match, so if several labels match ignoring case, the
            // last one is selected.
            for (int i = 0; i < genders.size(); i++) {
                if (genders.get(i).equalsIgnoreCase(previousValue)) {
                    spinnerGender.setSelection(i);
                }
            }
        }
    }

    private void setupSpinner() {
        // Built from the spinner_gender array so that spinner positions line up with the indices
        // used in loadPreviousValue.
        genderAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.spinner_gender, R.layout.spinner_item_my_account);
        genderAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerGender.setAdapter(genderAdapter);
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Click
    public void btnEnter() {
        // Position 0 counts as no selection. For example, opening with no previous value and
        // pressing enter shows the gender prompt alert and sends nothing.
        if (spinnerGender.getSelectedItemPosition() != 0) {
            updateUser();
        } else {
            FLEAlertUtils.showAlertOK(getActivity(),getString(R.string.alert_oops),getString(R.string.gender_prompt),null);
        }
    }

    private void updateUser() {
        UpdateUser updateUser = new UpdateUser();
        // The gender is sent as the label text shown in the spinner.
        updateUser.setGender(genderAdapter.getItem(spinnerGender.getSelectedItemPosition()).toString());
        SHOApiBuilder.getApiBuilder(getActivity(), false).updateUserInfo(new UpdateUserRequest(updateUser)).enqueue(new SHOCallback<UserInfoData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {
                listener.onChooseGender();
                SHOFragmentUtils.removeThisFragment(SetUserGenderFragment.this);
            }

            // A failed update keeps the fragment open with the current selection; this callback
            // does nothing further.
            @Override
            public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse error) {
            }
        });
    }
}
