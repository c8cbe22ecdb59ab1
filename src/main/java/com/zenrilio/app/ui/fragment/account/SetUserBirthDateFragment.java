/*
 * Lets the user pick a date of birth and saves it to the account. An optional previous value
 * prefills the label. That value is in epoch seconds, the same unit this fragment sends. Tapping
 * the label opens a date picker that starts 25 years before today, and the chosen date is kept in
 * dateChoosen and shown in the label. Pressing enter sends dateChoosen as epoch seconds in a user
 * update, or shows an alert if no date was picked in this session. On success the listener is
 * notified and the fragment removes itself.
 */
package com.zenrilio.app.ui.fragment.account;

import android.widget.ImageView;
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
import com.zenrilio.app.util.showoff.date.SHODateUtil;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_set_user_birth_date)
public class SetUserBirthDateFragment extends BaseFragment {

    public static SetUserBirthDateFragment newInstance(@Nullable Long previousValue, Listener listener) {
        SetUserBirthDateFragment fragment_ = SetUserBirthDateFragment_.builder()
            .previousValue(previousValue)
            .build();
        fragment_.listener = listener;

        return fragment_;
    }

    /**
     * Both null and 0 mean there is no previous date, and the label is then left as laid out.
     */
    @FragmentArg("previousValue") @Nullable protected Long previousValue;
    @ViewById protected ImageView ivBack;
    @ViewById protected TextView tvSave;
    @ViewById protected TextView tvBirthDate;
    private Listener listener;

    /**
     * Set only by the picker callback. btnEnter treats null as nothing chosen, even when a
     * previousValue is shown in the label.
     */
    private Date dateChoosen;

    //************************ Fragment life cycle management **********************************

    @AfterViews
    public void initView() {
        loadPreviousValue();
    }

    private void loadPreviousValue() {
        if (previousValue == null || previousValue == 0) {
            return;
        }

        // The prefilled text uses the month name, as in "March 05 1990", while a picked date is
        // shown as dd/MM/yyyy.
        tvBirthDate.setText(SHODateUtil.epochToString(previousValue, "MMMM dd yyyy"));
    }

    //************************ On click **********************************

    @Click public void ivBack() {
        onBackPressed();
    }

    @Click public void tvBirthDate() {
        final Calendar c = Calendar.getInstance();
        // The picker opens on today's month and day, 25 years earlier.
        c.add(Calendar.YEAR, -25);

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                final Calendar c = Calendar.getInstance();
                // Calendar months are zero-based, like monthOfYear from the picker. Only the date
                // fields are set, so the time of day stays at the current clock time.
                c.set(year, monthOfYear, dayOfMonth);
                dateChoosen = c.getTime();

                // The value is divided by 1000 because epochToString takes seconds here, as it
                // does for previousValue.
                tvBirthDate.setText(SHODateUtil.epochToString(dateChoosen.getTime() / 1000, "dd/MM/yyyy"));

                // Switches the label to black once a date has been picked.
                tvBirthDate.setTextColor(getResources().getColor(R.color.colorFleetBlack));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_2);

        datePickerDialog.show(getActivity().getSupportFragmentManager(), "DatePickerDialog");
    }

    @Click public void btnEnter() {
        if (dateChoosen != null) {
            updateUser();
        } else {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.dob_prompt), null);
        }
    }

    //************************ API request **********************************

    private void updateUser() {
        UpdateUser updateUser = new UpdateUser();
        // Converts milliseconds to seconds with integer division; for example 12345678 ms becomes
        // 12345.
        updateUser.setDateOfBirth(dateChoosen.getTime() / 1000);

        SHOApiBuilder.getApiBuilder(getActivity(), false).updateUserInfo(new UpdateUserRequest(updateUser)).enqueue(new SHOCallback<UserInfoData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {
                // The listener is called before the fragment removes itself, and only on success.
                listener.onChooseBirthDate();

                SHOFragmentUtils.removeThisFragment(SetUserBirthDateFragment.this);
            }

            @Override
            public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse baseResponse) {
            }
        });
    }

    //************************ Listener **********************************

    public interface Listener {
        /**
         * Called once the birth-date update succeeds.
         */
        void onChooseBirthDate();
    }

}
