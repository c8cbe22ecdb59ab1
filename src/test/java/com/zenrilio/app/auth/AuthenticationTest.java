/*
 * Starts the app at its authentication activity and drives the landing, sign-in, sign-up,
 * password-reset and Facebook flows against the harness server. Each test checks two sides: what
 * the app shows or starts, read from dialogs and the application's queue of started activities,
 * and what the server's store recorded, such as users, tokens, Facebook links and password_resets
 * rows. The stored token in FLESharedPreferences joins the two, since storedToken is looked up in
 * the store to find which user the app is signed in as. Most flows start from the landing fragment
 * via open, and a successful sign-in is confirmed by waitForMain.
 */
package com.zenrilio.app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.zenrilio.app.AppHarness;
import com.zenrilio.app.R;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.ui.activity.auth.AuthenticationActivity;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.authentication.LandingFragment;
import com.zenrilio.app.ui.fragment.authentication.LoginEmailFragment;
import com.zenrilio.app.ui.fragment.authentication.PasswordResetFragment;
import com.zenrilio.app.ui.fragment.authentication.SignUpFragment;
import com.zenrilio.app.ui.fragment.webview.WebViewFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;

import pl.aprilapps.easyphotopicker.EasyImage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;

/** The app's start, signing in, signing up, password reset, Facebook and logging out. */
public class AuthenticationTest extends AppHarness {

    private static final String OWNER = "olivia.hart@rental.example";

    /**
     * The token the app persisted; null means no sign-in completed, as the failed-login and logout
     * tests rely on.
     */
    private String storedToken() {
        return FLESharedPreferences.getInstance().getToken(RuntimeEnvironment.getApplication());
    }

    /**
     * Polls with peek, which leaves the intent queued, and then nextStarted takes it and checks it
     * targets MainActivity_, so a later check of the queue won't see this intent again.
     */
    private void waitForMain() {
        waitFor("the main screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        nextStarted(MainActivity_.class);
    }

    /**
     * Requires the landing fragment to be shown: taps the given button on it and waits until the
     * target screen replaces it.
     */
    private <T extends androidx.fragment.app.Fragment> T open(AuthenticationActivity app, int button, Class<T> screen) {
        tap(waitForFragment(app, LandingFragment.class).getView().findViewById(button));
        return waitForFragment(app, screen);
    }

    @Test
    public void aFreshInstallOpensTheLandingScreenAndAStoredTokenGoesToTheMainScreen() {
        AuthenticationActivity app = startApp();
        assertNotNull(waitForFragment(app, LandingFragment.class));
        // getNextStartedActivity removes what it returns, so null here means a fresh install
        // started nothing else.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        signedInAs(OWNER, "owner");
        // With a token already stored, the launcher finishes itself at once and hands over to the
        // main screen.
        assertTrue(startApp().isFinishing());
        nextStarted(MainActivity_.class);
    }

    @Test
    public void theMainScreenGetsTheConfigurationThatTheStartCouldNot() {
        signedInAs(OWNER, "owner");
        // Points the API at an address that can't serve the request, so the launcher's
        // configuration fetch fails; the real server URL is restored before the main screen is
        // followed, which must then fetch the configuration itself.
        System.setProperty("api.base.url", "http://127.0.0.1:1/"); // no network at the start
        Robolectric.buildActivity(AuthenticationActivity.class).setup();
        System.setProperty("api.base.url", server.baseUrl());
        followToMain();
        waitFor("the configuration", () -> DataManager.getInstance().getConfiguration() != null);
    }

    @Test
    public void signingInWithEmailOpensTheMainScreenInTheAccountsViewMode() {
        LoginEmailFragment login = open(startApp(), R.id.btnLoginWithEmail, LoginEmailFragment.class);
        type(login.getView().findViewById(R.id.etUsername), OWNER);
        type(login.getView().findViewById(R.id.etPassword), "Owner-pass-1");
        tap(login.getView().findViewById(R.id.btnLogin));

        waitForMain();
        // The view mode is taken from the signed-in account, which the store holds as an owner.
        assertEquals("owner", FLESharedPreferences.getInstance().getViewMode(RuntimeEnvironment.getApplication()));
        // User 1 in the store is this owner, so the stored token must map back to that id.
        assertEquals(1L, (long) server.store().userIdForToken(storedToken()));
    }

    @Test
    public void signingInRefusesEmptyFieldsAndAWrongPassword() {
        LoginEmailFragment login = open(startApp(), R.id.btnLoginWithEmail, LoginEmailFragment.class);
        type(login.getView().findViewById(R.id.etUsername), OWNER);
        // Only the username is filled, so the empty-field alert comes before any request to the
        // server.
        tap(login.getView().findViewById(R.id.btnLogin));
        assertTrue(dialogTexts().contains(login.getString(R.string.alert_validation_empty_fields)));
        tapDialogOk();

        type(login.getView().findViewById(R.id.etPassword), "wrong");
        tap(login.getView().findViewById(R.id.btnLogin));
        // The server's refusal is shown in a message that mentions the password; no token is
        // stored and no activity is started.
        assertTrue(String.join(" ", dialogTexts()).contains("password"));
        assertNull(storedToken());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void signingUpCreatesTheAccountOnTheServerAndSignsIn() throws Exception {
        // Granted up front so tapping the profile picture leads to the image chooser and not a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AuthenticationActivity app = startApp();
        SignUpFragment signUp = open(app, R.id.btnSignUp, SignUpFragment.class);
        type(signUp.getView().findViewById(R.id.etFirstName), "Rita");
        type(signUp.getView().findViewById(R.id.etLastName), "Renter");
        type(signUp.getView().findViewById(R.id.etEmail), "rita@rental.example");
        type(signUp.getView().findViewById(R.id.etPassword), "Rita-pass-1");
        type(signUp.getView().findViewById(R.id.etConfirmPassword), "Rita-pass-1");

        tap(signUp.getView().findViewById(R.id.btnSignUp));
        // The sign-up checks run in order: terms first, then the profile image, so each is met and
        // dismissed before the next shows.
        assertTrue(dialogTexts().contains(signUp.getString(R.string.you_must_agree_terms_conditions)));
        tapDialogOk();
        // Both boxes reuse one layout, so each is reached through its own container id and then
        // the shared inner checkbox id.
        for (int box : new int[]{R.id.checkboxTerms, R.id.checkboxPromotionalEmails}) {
            tap(signUp.getView().findViewById(box).findViewById(R.id.checkboxTermsAndConditions));
        }
        tap(signUp.getView().findViewById(R.id.btnSignUp));
        assertTrue(dialogTexts().contains(signUp.getString(R.string.profile_image_is_required)));
        tapDialogOk();

        tap(signUp.getView().findViewById(R.id.ivProfilePicture));
        // A dialog shown on tapping the picture is dismissed with OK before the chooser intent is
        // started.
        tapDialogOk();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Delivers the picked file as the image picker's result, using EasyImage's request code so
        // the fragment takes it as the profile image.
        signUp.onActivityResult(EasyImage.REQUEST_CODE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        tap(signUp.getView().findViewById(R.id.btnSignUp));

        waitForMain();
        // The account must exist on the server with the typed password, and the app's token must
        // belong to it.
        long id = server.store().userByEmail("rita@rental.example").get("id").getAsLong();
        assertTrue(server.store().checkPassword(id, "Rita-pass-1"));
        assertEquals(id, (long) server.store().userIdForToken(storedToken()));
    }

    @Test
    public void signUpChecksItsFieldsAndShowsTheTerms() {
        SignUpFragment signUp = open(startApp(), R.id.btnSignUp, SignUpFragment.class);
        // On a fresh install too: the launcher fetched the vendor's public confirm_password feature.
        assertEquals(View.VISIBLE, signUp.getView().findViewById(R.id.etConfirmPassword).getVisibility());
        tap(signUp.getView().findViewById(R.id.btnSignUp));
        assertTrue(dialogTexts().contains(signUp.getString(R.string.alert_validation_empty_fields)));
        tapDialogOk();

        type(signUp.getView().findViewById(R.id.etFirstName), "Rita");
        type(signUp.getView().findViewById(R.id.etLastName), "Renter");
        type(signUp.getView().findViewById(R.id.etEmail), "rita@rental.example");
        type(signUp.getView().findViewById(R.id.etPassword), "Rita-pass-1");
        type(signUp.getView().findViewById(R.id.etConfirmPassword), "other");
        tap(signUp.getView().findViewById(R.id.btnSignUp));
        assertTrue(dialogTexts().contains(signUp.getString(R.string.passwords_do_not_match)));
        tapDialogOk();

        // Tapping the terms text, not its checkbox, opens the web view with the terms URL.
        tap(signUp.getView().findViewById(R.id.checkboxTerms).findViewById(R.id.tvTermsAndConditions));
        WebViewFragment terms = waitForFragment((AuthenticationActivity) signUp.getActivity(), WebViewFragment.class);
        assertTrue(shadowOf((android.webkit.WebView) terms.getView().findViewById(R.id.webView)).getLastLoadedUrl()
                .endsWith(signUp.getString(R.string.terms_url)));
    }

    @Test
    public void passwordResetIsRecordedForAKnownEmailAndRefusedForAnUnknownOne() {
        LoginEmailFragment login = open(startApp(), R.id.btnLoginWithEmail, LoginEmailFragment.class);
        tap(login.getView().findViewById(R.id.tvForgotPassword));
        PasswordResetFragment reset = waitForFragment((AuthenticationActivity) login.getActivity(), PasswordResetFragment.class);

        type(reset.getView().findViewById(R.id.etEmail), "nobody@rental.example");
        tap(reset.getView().findViewById(R.id.btnReset));
        assertFalse(dialogTexts().isEmpty());
        // An unknown email still gets a dialog, but no reset row is written.
        assertTrue(server.store().table("password_resets").isEmpty());
        tapDialogOk();

        type(reset.getView().findViewById(R.id.etEmail), OWNER);
        tap(reset.getView().findViewById(R.id.btnReset));
        // The known email writes exactly one reset row; after the dialog is dismissed the reset
        // screen is removed.
        waitFor("the reset to be recorded", () -> server.store().table("password_resets").size() == 1);
        dialogTexts();
        tapDialogOk();
        assertFalse(reset.isAdded());
    }

    /**
     * Registers the token with the server, gives LoginManager an account with that token and
     * profile, then shows that the first Facebook tap is blocked by the terms alert; only after
     * ticking the box does the second tap proceed.
     */
    private LandingFragment facebookReady(String token, String uid, String email) throws Exception {
        server.store().registerFacebookToken(token, uid);
        LoginManager.setStandInAccount(new AccessToken(token, uid, new HashSet<>(Arrays.asList("email", "public_profile")),
                new JSONObject().put("first_name", "Fay").put("last_name", "Book").put("email", email)));
        LandingFragment landing = waitForFragment(startApp(), LandingFragment.class);
        tap(landing.getView().findViewById(R.id.btnLoginWithFacebook));
        assertTrue(dialogTexts().contains(landing.getString(R.string.you_must_agree_terms_conditions)));
        tapDialogOk();
        tap(landing.getView().findViewById(R.id.checkboxTerms).findViewById(R.id.checkboxTermsAndConditions));
        tap(landing.getView().findViewById(R.id.btnLoginWithFacebook));
        return landing;
    }

    @Test
    public void facebookSignInIsBlockedUntilTheTermsAreTickedThenCreatesTheAccount() throws Exception {
        facebookReady("fb-token-1", "fb-1", "fay@rental.example");
        waitForMain();
        long id = server.store().userByEmail("fay@rental.example").get("id").getAsLong();
        assertEquals(id, (long) server.store().userIdForFacebook("fb-1"));
        assertEquals(id, (long) server.store().userIdForToken(storedToken()));
    }

    @Test
    public void facebookSignInForAnExistingEmailMergesTheAccountsAfterAsking() throws Exception {
        // The email already belongs to user 1, so a dialog asks before linking, and no Facebook
        // link exists until OK is tapped.
        facebookReady("fb-token-2", "fb-2", OWNER);
        dialogTexts();
        assertNull(server.store().userIdForFacebook("fb-2"));
        tapDialogOk();
        waitForMain();
        assertEquals(1L, (long) server.store().userIdForFacebook("fb-2"));
    }

    @Test
    public void loggingOutClearsTheSessionAndGoesBackToTheLandingScreen() {
        signedInAs(OWNER, "owner");
        startApp();
        MainActivity_ main = followToMain();
        FLEUtils.logOut(main);
        // Runs pending work so the logout's intent is queued before it is read.
        idle();
        assertNull(storedToken());
        Intent landing = nextStarted(AuthenticationActivity.class);
        // CLEAR_TASK drops the main screen from the back stack, so Back can't return to a
        // signed-out session.
        assertTrue((landing.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
