/*
 * Email-and-password sign-in screen. Creating it sets the host window to resize for the keyboard
 * and starts a configuration fetch whose result goes into the DataManager singleton. The login
 * button checks both fields, then runs a strict chain: token request, save the access token, load
 * the user with GetLoginUserUseCase, load features with GetFeaturesUseCase, and only then open
 * MainActivity_ and finish the host activity. The forgot-password and sign-up links push their
 * fragments into the container this fragment occupies.
 */
package com.zenrilio.app.ui.fragment.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.constant.Constants;
import com.zenrilio.app.domain.GetFeaturesUseCase;
import com.zenrilio.app.domain.GetLoginUserUseCase;
import com.zenrilio.app.domain.UseCaseCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.configuration.ConfigurationData;
import com.zenrilio.app.model.user.login.TokenData;
import com.zenrilio.app.model.user.login.TokenRequest;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_login_email)
public class LoginEmailFragment extends BaseFragment {

    @ViewById
    protected ImageView ivPowered;

    @ViewById
    protected EditText etUsername;

    @ViewById
    protected EditText etPassword;

    @ViewById
    protected Button btnLogin;

    @ViewById
    protected LinearLayout rlBottom;

    @ViewById
    protected TextView tvForgotPassword;

    @ViewById
    protected TextView tvSignUp;

    @ViewById
    protected RelativeLayout rlMain;

    /**
     * Returns the LoginEmailFragment_ subclass with an empty argument bundle, because that
     * subclass binds the view fields and click handlers; a plain LoginEmailFragment would leave
     * them null.
     */
    public static LoginEmailFragment newInstance() {
        LoginEmailFragment_ fragment = new LoginEmailFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With ADJUST_RESIZE the layout shrinks when the keyboard opens instead of being covered.
        // This changes the host activity's window, and nothing here restores the previous mode.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Runs before any view exists and does not block login. The user can submit before this
        // response arrives.
        getConfiguration();
    }

    @AfterViews
    protected void initView() {
        // The powered-by image is shown only in the vendor build. Otherwise it keeps whatever
        // visibility the layout gives it.
        if (FLEUtils.isVendorVersion())
            ivPowered.setVisibility(View.VISIBLE);
    }

    @Click
    public void btnLogin() {
        // Only the exact empty string is rejected, so a field holding just spaces passes. When
        // either field is empty, no request is sent and only the alert appears.
        if (!etUsername.getText().toString().equals("") && !etPassword.getText().toString().equals(""))
            login();
        else
            FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), getString(R.string.alert_validation_empty_fields), null);
    }

    @Click
    public void tvForgotPassword() {
        // The target container is the parent of this fragment's root view, so the reset screen
        // replaces or stacks over this one in the same place. getView() is non-null here because
        // clicks arrive only while the view exists.
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), PasswordResetFragment.newInstance(), true);
    }

    @Click
    public void tvSignUp() {
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), ((ViewGroup) getView().getParent()).getId(), SignUpFragment.newInstance(), true);
    }

    private void login() {
        // Sends the client id and secret from Constants, the literal strings "password" and
        // "basic", and the untrimmed field text.
        SHOApiBuilder.getApiBuilder(getActivity(), true).requestToken(new TokenRequest(Constants.CLIENT_ID, Constants.CLIENT_SECRET, "password", "basic", etUsername.getText().toString(), etPassword.getText().toString())).enqueue(new SHOCallback<TokenData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<TokenData>> call, Response<SHOBaseResponse<TokenData>> response) {
                // The access token is stored before the user lookup starts, so that lookup runs
                // after the token is saved.
                FLESharedPreferences.getInstance().saveToken(getActivity(), response.body().data.getToken().getAccessToken());
                new GetLoginUserUseCase(getActivity(), new UseCaseCallback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        // Features are loaded only after the user lookup succeeds. If it fails,
                        // the chain stops here.
                        getFeatures();
                    }

                    @Override
                    public void onError(String error) {

                    }
                }).getUser();
            }

            @Override
            public void onError(Call<SHOBaseResponse<TokenData>> call, SHOBaseResponse status) {
            }
        });
    }

    private void getFeatures() {
        new GetFeaturesUseCase(getContext(), new UseCaseCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                // The activity can be null if the fragment was detached while the requests ran. In
                // that case navigation is skipped.
                final Activity loginActivity = getActivity();
                if (loginActivity != null) {
                    Intent loginIntent = new Intent(loginActivity, MainActivity_.class);
                    startActivity(loginIntent);
                    // Finishing the login activity after starting main means back from the main
                    // screen does not return here.
                    loginActivity.finish();
                }
            }

            @Override
            public void onError(String error) {
                // Skips the alert once the fragment is no longer usable, so no dialog is attached
                // to a departed screen.
                if (!isFragmentStillAvailable())
                    return;
                FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), error, null);
            }
        }).execute();
    }

    private void getConfiguration() {
        SHOApiBuilder.getApiBuilder(getActivity(), true).getConfiguration().enqueue(new SHOCallback<ConfigurationData>(getActivity(), false, false) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<ConfigurationData>> call, Response<SHOBaseResponse<ConfigurationData>> response) {
                // Overwrites any configuration already held by DataManager with the one from this
                // response.
                DataManager.getInstance().setConfiguration(response.body().data.getConfiguration());
            }

            @Override
            public void onError(Call<SHOBaseResponse<ConfigurationData>> call, SHOBaseResponse status) {
            }
        });
    }
}
