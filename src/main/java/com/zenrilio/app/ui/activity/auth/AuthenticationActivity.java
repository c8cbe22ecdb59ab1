package com.zenrilio.app.ui.activity.auth;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.base.BaseActivity;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.authentication.LandingFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.app.util.showoff.fragment.SHOFragmentUtils;

/**
 * Launcher: forwards a signed-in user to the main screen, otherwise hosts the sign-in screens,
 * starting with the landing screen.
 */
public class AuthenticationActivity extends BaseActivity {

    /**
     * True while this screen is visible, so failed sign-in attempts do not log out again.
     */
    public static boolean isActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (FLESharedPreferences.getInstance().getToken(this) != null) {
            startActivity(new Intent(this, MainActivity_.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_authentication);
        FLEUtils.setupTransparentStatusBar(this);
        // A referral link's code reaches LandingFragment through the "intent_referral" extra.
        Uri link = getIntent().getData();
        if (link != null && link.isHierarchical() && link.getQueryParameter("referral_code") != null) {
            getIntent().putExtra("intent_referral", link.getQueryParameter("referral_code"));
        }
        if (savedInstanceState == null) {
            SHOFragmentUtils.openFragment(this, R.id.authContainer, LandingFragment.newInstance(), false,
                    SHOFragmentUtils.ADD_FRAGMENT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActive = true;
    }

    @Override
    protected void onStop() {
        isActive = false;
        super.onStop();
    }
}
