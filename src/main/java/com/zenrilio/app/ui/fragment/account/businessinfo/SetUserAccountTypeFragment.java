/*
 * Lets the user pick an individual or company account type from a spinner and saves the choice to
 * the server. Position 0 counts as no choice and shows an alert; position 1 maps to INDIVIDUAL and
 * position 2 to COMPANY. After the server accepts the change, the listener callback is chosen from
 * the account type in the response rather than the spinner, and the fragment then removes itself.
 * The listener is set only through newInstance.
 */
package com.zenrilio.app.ui.fragment.account.businessinfo;

import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.user.me.UpdateUser;
import com.zenrilio.app.model.user.me.UpdateUserRequest;
import com.zenrilio.app.model.user.me.User;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_set_user_account_type)
public class SetUserAccountTypeFragment extends BaseFragment {
    /**
     * Exactly one of these is called after a successful save, depending on the account type the
     * server returns.
     */
    public interface Listener {
        void onChooseAccountTypeIndividual();

        void onChooseAccountTypeBusiness();
    }

    @ViewById
    protected ImageView ivBack;

    @ViewById
    protected TextView tvSave;

    @ViewById
    protected Spinner spinner;

    /**
     * Items come from R.array.spinner_account_type; their order must match the position mapping in
     * addAccountType.
     */
    private ArrayAdapter<CharSequence> spinnerAdapter;

    private Listener listener;

    /**
     * Builds through the subclass builder so views and clicks get wired, then attaches the
     * listener.
     */
    public static SetUserAccountTypeFragment newInstance(Listener listener) {
        SetUserAccountTypeFragment fragment = SetUserAccountTypeFragment_.builder().build();
        fragment.listener = listener;
        return fragment;
    }

    @AfterViews
    public void initView() {
        setupSpinner();
    }

    private void setupSpinner() {
        spinnerAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.spinner_account_type,
                R.layout.spinner_item_selected_centered_blue);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
    }

    @Click
    public void ivBack() {
        onBackPressed();
    }

    @Click
    public void btnEnter() {
        // Position 0 is the prompt row; picking it shows the account-type prompt alert and sends
        // nothing.
        if (spinner.getSelectedItemPosition() != 0) {
            addAccountType();
        } else {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.acc_type_prompt), null);
        }
    }

    private void addAccountType() {
        UpdateUser updateUser = new UpdateUser();
        // Maps spinner positions to account types, 1 to INDIVIDUAL and 2 to COMPANY.
        switch (spinner.getSelectedItemPosition()) {
            case 1:
                updateUser.setAccountType(User.AccountType.INDIVIDUAL);
                break;
            case 2:
                updateUser.setAccountType(User.AccountType.COMPANY);
                break;
        }
        UpdateUserRequest updateUserRequest = new UpdateUserRequest(updateUser);
        SHOApiBuilder.getApiBuilder(getActivity(), false)
                .updateUserInfo(updateUserRequest)
                .enqueue(new SHOCallback<UserInfoData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<UserInfoData>> call, Response<SHOBaseResponse<UserInfoData>> response) {
                        // The branch follows the server's answer. For example, choosing position 2
                        // sends COMPANY; if the response says COMPANY, onChooseAccountTypeBusiness
                        // is called. Any value other than INDIVIDUAL also goes to the business
                        // callback.
                        if (response.body().data.getUser().getAccountType() ==
                                User.AccountType.INDIVIDUAL) {
                            listener.onChooseAccountTypeIndividual();
                        } else {
                            listener.onChooseAccountTypeBusiness();
                        }

                        // The fragment removes itself only after the listener has run.
                        SHOFragmentUtils.removeThisFragment(SetUserAccountTypeFragment.this);
                    }

                    // Nothing is done on error, so the screen stays open with the current
                    // selection.
                    @Override
                    public void onError(Call<SHOBaseResponse<UserInfoData>> call, SHOBaseResponse errorModel) {
                    }
                });
    }
}
