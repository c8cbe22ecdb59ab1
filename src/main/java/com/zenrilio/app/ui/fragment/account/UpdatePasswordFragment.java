/*
 * Lets the user change their password: three text fields are checked locally, then the current and
 * new passwords are sent to the server. tvUpdate hides the keyboard, runs isValidated and only
 * then calls updatePassword. On success the access token returned by the server replaces the saved
 * one, and an alert with the server's message closes the screen when dismissed.
 */
package com.zenrilio.app.ui.fragment.account;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.user.login.TokenData;
import com.zenrilio.app.model.user.updatepassword.UpdatePasswordRequest;
import com.zenrilio.app.model.user.updatepassword.UpdatePasswordUser;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.app.util.showoff.SHOUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Views are bound by the subclass before initView is called.
 */
@EFragment(R.layout.fragment_update_password)
public class UpdatePasswordFragment extends BaseFragment {


    @ViewById
    protected ImageView ivBack;
    @ViewById
    protected TextView tvUpdate;
    @ViewById
    protected EditText etCurrentPassword;
    @ViewById
    protected EditText etNewPassword;
    @ViewById
    protected EditText etConfirmNewPassword;

    public static UpdatePasswordFragment newInstance() {
        return new UpdatePasswordFragment_();
    }

    /**
     * Empty because this screen needs no setup once its views exist.
     */
    @AfterViews
    void initView() {

    }

    @Click
    public void ivBack() {
        // Hides the keyboard tied to etCurrentPassword before leaving, so it does not stay open
        // over the previous screen.
        SHOUtils.dismissKeyboard(getActivity(), etCurrentPassword);
        onBackPressed();
    }

    @Click
    public void tvUpdate() {
        SHOUtils.dismissKeyboard(getActivity(), etCurrentPassword);
        // The request is sent only when every check in isValidated passes.
        if (isValidated())
            updatePassword();
    }

    private boolean isValidated() {
        // Any empty field stops here: for example "old", "", "x" shows the complete-all-fields
        // alert and returns false.
        if (etCurrentPassword.getText().toString().equals("") || etNewPassword.getText().toString().equals("") || etConfirmNewPassword.getText().toString().equals("")) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.please_complete_all_fields), null);
            return false;
        }
        // Compares exact strings, so "abc" and "abc " count as different and show the mismatch
        // alert.
        if (!etNewPassword.getText().toString().equals(etConfirmNewPassword.getText().toString())) {
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.passwords_dont_match), null);
            return false;
        }
        return true;
    }

    private void updatePassword() {
        // Only the current and new passwords are sent; the confirmation is used only for the local
        // match check.
        UpdatePasswordUser user = new UpdatePasswordUser(etCurrentPassword.getText().toString(), etNewPassword.getText().toString());
        UpdatePasswordRequest request = new UpdatePasswordRequest(user);
        SHOApiBuilder.getApiBuilder(getActivity(), true).updatePassword(request).enqueue(new SHOCallback<TokenData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<TokenData>> call, Response<SHOBaseResponse<TokenData>> response) {
                // The token is saved before the availability check, so it is stored even if the
                // fragment has gone away.
                FLESharedPreferences.getInstance().saveToken(UpdatePasswordFragment.this.getActivity(), response.body().data.getToken().getAccessToken());
                // Everything after this needs the fragment attached, for both getString and the
                // alert.
                if (!isFragmentStillAvailable()) return;
                // The server's own message is shown, and pressing OK goes back.
                FLEAlertUtils.showAlertOK(UpdatePasswordFragment.this.getActivity(), getString(R.string.password_update), response.body().message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed();
                    }
                });
            }

            // No local handling on failure; the fields keep their text so the user can try again.
            @Override
            public void onError(Call<SHOBaseResponse<TokenData>> call, SHOBaseResponse error) {

            }
        });
    }
}
