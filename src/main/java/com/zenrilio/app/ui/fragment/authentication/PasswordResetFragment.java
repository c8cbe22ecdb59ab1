/*
 * Password-reset screen. A non-empty email is wrapped in a ResetPasswordUser inside a
 * ResetPasswordRequest and sent to the reset endpoint. On success, the server's message is shown
 * in an alert, and confirming it leaves the screen through onBackPressed. The sign-up link pushes
 * SignUpFragment into the same container, and an empty email shows a validation alert without
 * sending anything.
 */
package com.zenrilio.app.ui.fragment.authentication;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.user.resetpassword.ResetPasswordData;
import com.zenrilio.app.model.user.resetpassword.ResetPasswordRequest;
import com.zenrilio.app.model.user.resetpassword.ResetPasswordUser;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_password_reset)
public class PasswordResetFragment extends BaseFragment {

    @ViewById
    protected ImageView ivPowered;

    @ViewById
    protected EditText etEmail;

    @ViewById
    protected Button btnReset;

    @ViewById
    protected TextView tvSignUp;

    /**
     * Returns the PasswordResetFragment_ subclass with an empty bundle, because that subclass
     * binds the views and click handlers.
     */
    public static PasswordResetFragment newInstance() {
        PasswordResetFragment_ fragment = new PasswordResetFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    protected void initView() {
        // The powered-by image is shown only in the vendor build.
        if (FLEUtils.isVendorVersion())
            ivPowered.setVisibility(View.VISIBLE);
    }

    @Click
    public void tvSignUp() {
        // The container id comes from the parent of this fragment's root view, so the sign-up
        // screen is added where this screen sits.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), SignUpFragment.newInstance(), true);
    }

    @Click
    public void btnReset() {
        // Only the exact empty string is rejected. There is no email format check, and spaces pass
        // through untrimmed.
        if (!etEmail.getText().toString().equals("")) {
            ResetPasswordUser user = new ResetPasswordUser(etEmail.getText().toString());
            ResetPasswordRequest resetPasswordRequest = new ResetPasswordRequest(user);

            SHOApiBuilder.getApiBuilder(getActivity(), true).resetPassword(resetPasswordRequest).enqueue(new SHOCallback<ResetPasswordData>(getActivity(), true, true) {
                @Override
                public void onSuccess(Call<SHOBaseResponse<ResetPasswordData>> call, Response<SHOBaseResponse<ResetPasswordData>> response) {
                    // The alert has no title, and its text is the message field of the response
                    // body. The screen is left only when the user taps OK, because that triggers
                    // onBackPressed.
                    FLEAlertUtils.showAlertOK(getActivity(), null, response.body().message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed();
                        }
                    });
                }

                @Override
                public void onError(Call<SHOBaseResponse<ResetPasswordData>> call, SHOBaseResponse status) {
                }
            });
        } else
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.alert_validation_empty_fields), null);
    }
}
