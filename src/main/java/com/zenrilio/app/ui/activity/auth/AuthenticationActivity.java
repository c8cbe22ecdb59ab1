/*
 * Decides at launch whether the sign-in screens are needed, checking for a stored token right
 * after starting the configuration request. With a token it opens MainActivity_ and finishes at
 * once, so nothing after the check runs. Otherwise it shows the authentication layout, starts the
 * confirm_password feature request, copies a referral code from the launching link into the intent
 * extras, and adds LandingFragment on first creation. The static isActive flag follows onStart and
 * onStop.
 */
package com.zenrilio.app.ui.activity.auth;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.api.SHOCallback;
import com.zenrilio.app.domain.GetFeaturesUseCase;
import com.zenrilio.app.domain.UseCaseCallback;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.base.SHOBaseResponse;
import com.zenrilio.app.model.configuration.ConfigurationData;
import com.zenrilio.app.ui.activity.base.BaseActivity;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.authentication.LandingFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Launcher: forwards a signed-in user to the main screen, otherwise hosts the sign-in screens,
 * starting with the landing screen. Either way it fetches the configuration, which later screens
 * read unchecked, and without a token the public feature that the sign-up form reads.
 */
public class AuthenticationActivity extends BaseActivity {

    /**
     * True while this screen is visible, so failed sign-in attempts do not log out again.
     */
    public static boolean isActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started before the token check, so the configuration is requested on both the signed-in
        // and the signed-out path.
        getConfiguration();
        if (FLESharedPreferences.getInstance().getToken(this) != null) {
            startActivity(new Intent(this, MainActivity_.class));
            finish();
            // Returning skips the layout, the feature request and the fragment for an activity
            // that is already finishing.
            return;
        }
        setContentView(R.layout.activity_authentication);
        FLEUtils.setupTransparentStatusBar(this);
        // Both callbacks are empty, so neither success nor failure of this request changes
        // anything in this activity.
        new GetFeaturesUseCase(this, "confirm_password", new UseCaseCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onError(String errorMessage) {
            }
        }).execute();
        // A referral link's code reaches LandingFragment through the "intent_referral" extra.
        Uri link = getIntent().getData();
        // isHierarchical guards getQueryParameter, which throws on opaque URIs; a link carrying
        // referral_code=ABC puts ABC into the extra that LandingFragment reads.
        if (link != null && link.isHierarchical() && link.getQueryParameter("referral_code") != null) {
            getIntent().putExtra("intent_referral", link.getQueryParameter("referral_code"));
        }
        // After recreation the fragment manager restores the existing LandingFragment, so adding
        // one again would stack a second copy.
        if (savedInstanceState == null) {
            SHOFragmentUtils.openFragment(this, R.id.authContainer, LandingFragment.newInstance(), false,
                    SHOFragmentUtils.ADD_FRAGMENT);
        }
    }

    /**
     * As LoginEmailFragment fetches it: in the background, with no alerts.
     */
    private void getConfiguration() {
        // Only success writes anything; a failed request is ignored and leaves DataManager's
        // configuration as it was.
        SHOApiBuilder.getApiBuilder(this, true).getConfiguration().enqueue(new SHOCallback<ConfigurationData>(this, false, false) {
            @Override
            public void onSuccess(Call<SHOBaseResponse<ConfigurationData>> call, Response<SHOBaseResponse<ConfigurationData>> response) {
                DataManager.getInstance().setConfiguration(response.body().data.getConfiguration());
            }

            @Override
            public void onError(Call<SHOBaseResponse<ConfigurationData>> call, SHOBaseResponse status) {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set here and cleared in onStop, so it is true only between these two callbacks; being
        // static, it is shared by every instance of this activity.
        isActive = true;
    }

    @Override
    protected void onStop() {
        // Cleared before super.onStop, so code that runs during the stop already sees false.
        isActive = false;
        super.onStop();
    }
}
