/*
 * Runs the landing screen, where the user can open email login, sign-up or the terms page, or sign
 * in through Facebook once the terms checkbox is ticked. The Facebook path goes through the SDK
 * login and a Graph request for the profile, then a token request to the app's API and an optional
 * account merge. It ends in proceedLogin, which stores the token, loads the user and the features,
 * then starts MainActivity_ and finishes the host activity. The CallbackManager created on each
 * Facebook tap is shared with onActivityResult, which must forward results to it for the SDK
 * callback to fire.
 */
package com.zenrilio.app.ui.fragment.authentication;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.api.SHOErrorHandler;
import com.zenrilio.app.constant.Constants;
import com.zenrilio.app.domain.GetFeaturesUseCase;
import com.zenrilio.app.domain.GetLoginUserUseCase;
import com.zenrilio.app.domain.UseCaseCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.user.facebook.MergeFacebookAccountRequest;
import com.zenrilio.app.model.user.facebook.TokenFBRequest;
import com.zenrilio.app.model.user.login.TokenData;
import com.zenrilio.app.model.user.register.RegisterUserRequestUser;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.base.BaseFragment;
import com.zenrilio.app.ui.fragment.webview.WebViewFragment;
import com.zenrilio.app.ui.view.auth.Listener;
import com.zenrilio.app.ui.view.auth.TermsCheckbox_;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.alert.FLEAlertUtils;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.app.util.showoff.analytics.SHOAnalyticsManager;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import java.util.Arrays;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_landing)
public class LandingFragment extends BaseFragment implements Listener {

    @ViewById
    protected TermsCheckbox_ checkboxTerms;

    @ViewById
    protected Button btnLoginWithFacebook;

    @ViewById
    protected Button btnLoginWithEmail;

    @ViewById
    protected Button btnSignUp;

    @ViewById
    protected ImageView ivPowered;

    private CallbackManager callbackManager;

    /**
     * Returns the LandingFragment_ subclass, because only that subclass binds the views and
     * clicks; the argument bundle starts empty.
     */
    public static LandingFragment newInstance() {
        LandingFragment_ fragment = new LandingFragment_();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @AfterViews
    void initView() {
        // The powered-by image is made visible only for the vendor version; otherwise it keeps its
        // layout visibility.
        if (FLEUtils.isVendorVersion()) {
            ivPowered.setVisibility(View.VISIBLE);
        }
        Intent intent = getActivity().getIntent();
        // A referral extra from the launching intent is stored in DataManager, where
        // tryLoginWithFacebook later reads it for the token request; without the extra, any code
        // already stored is left as it was.
        if (intent != null && intent.getStringExtra("intent_referral") != null) {
            DataManager.getInstance().setReferralCode(intent.getStringExtra("intent_referral"));
        }
        checkboxTerms.setTvTermsAndConditions(getString(R.string.i_agree_to_terms_conditions));
        // Registers this fragment so the checkbox can call onTermsClick.
        checkboxTerms.setListener(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // callbackManager stays null until the first Facebook tap, so results that arrive earlier
        // are not passed to the SDK.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Click
    public void btnLoginWithFacebook() {
        // If the terms are not ticked, an alert stops the flow before any SDK call is made.
        if (!checkboxTerms.isChecked()) {
            FLEAlertUtils.showAlertOK(getActivity(),
                    getString(R.string.alert_oops),
                    getString(R.string.you_must_agree_terms_conditions),
                    null);
            return;
        }


        callbackManager = CallbackManager.Factory.create();

        // Logging out of any earlier session first makes the SDK start a new login instead of
        // reusing a cached one.
        LoginManager.getInstance().logOut();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        Set<String> grantedPermissions = loginResult.getRecentlyGrantedPermissions();
                        // Both permissions must be among those just granted; declining either one
                        // ends the flow with an alert.
                        if (!grantedPermissions.contains("email") ||
                                !grantedPermissions.contains("public_profile")) {
                            FLEAlertUtils.showAlertOK(getActivity(),
                                    getString(R.string.alert_oops),
                                    getString(R.string.you_have_no_permissions_facebook),
                                    null);
                            return;
                        }
                        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                                (json, response) -> {
                            // The response is dropped if it arrives after the fragment is gone, or
                            // without a current token or JSON body.
                            if (!isFragmentStillAvailable() || AccessToken.getCurrentAccessToken() == null || json == null) {
                                return;
                            }
                            String userId = AccessToken.getCurrentAccessToken().getUserId();
                            String token = AccessToken.getCurrentAccessToken().getToken();

                            String firstName = null;
                            String lastName = null;
                            String email = null;
                            String gender = null;
                            String avatarUrl = null;
                            // getString throws when a key is absent, and the catch then leaves
                            // every later field null. For example, a response without "email"
                            // keeps firstName and lastName but sends null email, gender and
                            // avatarUrl. gender uses optString, so it becomes an empty string when
                            // only that key is absent.
                            try {
                                firstName = json.getString("first_name");
                                lastName = json.getString("last_name");
                                email = json.getString("email");
                                gender = json.optString("gender");
                                JSONObject userPic = json.optJSONObject("picture");
                                if (userPic != null) {
                                    JSONObject jsonData = userPic.optJSONObject("data");
                                    if (jsonData != null) {
                                        avatarUrl = jsonData.optString("url");
                                    }
                                }
                                
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            RegisterUserRequestUser requestUser =
                                    new RegisterUserRequestUser(null, email, firstName, lastName,
                                            gender, null, avatarUrl);
                            tryLoginWithFacebook(userId, token, requestUser);
                        });
                        Bundle parameters = new Bundle();
                        // picture.type(large) makes the response nest the image address under
                        // picture.data.url, which is read above.
                        parameters.putString("fields", "first_name, last_name, gender, email, picture.type(large)");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException exception) {
                        FLEAlertUtils.showAlertOK(getActivity(),
                                getString(R.string.alert_oops),
                                exception.getLocalizedMessage(),
                                null);
                    }
                });

        // Passing the fragment makes the login result come back to this fragment's
        // onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(this,
                Arrays.asList("email", "public_profile"));
    }

    @Click
    public void btnLoginWithEmail() {
        // The new fragment goes into the same container that holds this fragment's view, found
        // through the id of the view's parent.
        ViewGroup viewGroup = (ViewGroup)getView().getParent();
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), viewGroup.getId(),
                LoginEmailFragment.newInstance(), true);
    }

    @Click
    public void btnSignUp() {
        ViewGroup viewGroup = (ViewGroup)getView().getParent();
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), viewGroup.getId(),
                SignUpFragment.newInstance(), true);
    }

    /**
     * Exchanges the Facebook token and profile for an app token, sending the client credentials
     * and the referral code, which is null if none was stored.
     */
    final void tryLoginWithFacebook(final String fbUid, final String fbToken, final RegisterUserRequestUser user) {
        SHOApiBuilder.getApiBuilder(getActivity(), true).requestTokenFacebook(
                new TokenFBRequest(Constants.CLIENT_ID, Constants.CLIENT_SECRET,
                        "facebook", "basic",
                        fbToken, DataManager.getInstance().getReferralCode(), user))
                .enqueue(new SHOCallback<TokenData>(getActivity(), true, true) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<TokenData>> call, Response<SHOBaseResponse<TokenData>> response) {
                // The Facebook-user-exists code tells the app that the account can be merged: the
                // alert shows the server message and merging starts only when the user taps OK.
                if (!isFragmentStillAvailable()) {
                    return;
                }
                if (response.body().code == SHOErrorHandler.ERROR_CODE_FACEBOOK_USER_EXISTS) {
                    FLEAlertUtils.showAlertOK(LandingFragment.this.getActivity(),
                            LandingFragment.this.getString(R.string.alert_oops),
                            response.body().message,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mergeAccounts(fbUid, fbToken,
                                            response.body().data.getToken().getAccessToken());
                                }
                            });
                } else {
                    // Any other code is treated as a normal login that uses the token in the
                    // response data.
                    proceedLogin(response.body().data.getToken().getAccessToken());
                }
            }

            @Override
            public void onError(Call<SHOBaseResponse<TokenData>> call, SHOBaseResponse error) {
            }
        });
    }

    /**
     * The token from the user-exists response is saved before the merge request is sent; once the
     * merge succeeds, proceedLogin overwrites it with the token the merge returns.
     */
    private void mergeAccounts(final String fbUid, final String fbToken, String accessToken) {
        FLESharedPreferences.getInstance().saveToken(getActivity(), accessToken);
        SHOApiBuilder.getApiBuilder(getActivity(), true).mergeFacebookAccount(
                new MergeFacebookAccountRequest(fbUid, fbToken))
                .enqueue(new SHOCallback<TokenData>(getActivity(), true, true) {
                    @Override
                    public void onSuccess(Call<SHOBaseResponse<TokenData>> call, Response<SHOBaseResponse<TokenData>> response) {
                        proceedLogin(response.body().data.getToken().getAccessToken());
                    }

                    @Override
                    public void onError(Call<SHOBaseResponse<TokenData>> call, SHOBaseResponse error) {
                    }
                });
    }

    /**
     * Reached from both direct and merged Facebook logins, and both log the same Facebook sign-up
     * event.
     */
    private void proceedLogin(String accessToken) {
        if (!isFragmentStillAvailable()) {
            return;
        }
        SHOAnalyticsManager.logEventSignUp(SHOAnalyticsManager.methodFacebook);
        FLESharedPreferences.getInstance().saveToken(getActivity(), accessToken);
        GetLoginUserUseCase userUseCase = new GetLoginUserUseCase(getActivity(),
                new UseCaseCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // Only a successful user fetch moves on to getFeatures; an error stops the
                // sequence here.
                getFeatures();
            }

            @Override
            public void onError(String errorMessage) {

            }
        });
        userUseCase.getUser();
    }

    /**
     * Last step of the login sequence, asking for the "confirm_password" feature before entering
     * the app.
     */
    private void getFeatures() {
        GetFeaturesUseCase useCase = new GetFeaturesUseCase(getContext(), "confirm_password",
                new UseCaseCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        final Activity activity = getActivity();
                        // The activity can be gone by the time the features arrive, and then
                        // nothing is started.
                        if (activity != null) {
                            Intent intent = new Intent(activity, MainActivity_.class);
                            startActivity(intent);
                            // Finishing the host activity takes the landing screen off the back
                            // stack once MainActivity_ is open.
                            activity.finish();
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        if (!isFragmentStillAvailable()) {
                            return;
                        }
                        FLEAlertUtils.showAlertOK(getActivity(), getString(R.string.alert_oops), errorMessage, null);
                    }
                });
        useCase.execute();
    }

    @Override
    public void onTermsClick() {
        // Opens the terms page in a web view fragment, building the address from a fixed base plus
        // the terms_url string and titling it with the terms string.
        String url = "https://portal.example/" + getString(R.string.terms_url);
        ViewGroup viewGroup = (ViewGroup)getView().getParent();
        WebViewFragment fragment = WebViewFragment.newInstance(url,
                getString(R.string.terms_amp_conditions), false);
        SHOFragmentUtils.addFragmentWithHorizontalAnimation(getActivity(), viewGroup.getId(),
                fragment, true);
    }
}
