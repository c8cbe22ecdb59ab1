/*
 * Drives the profile's password screen of a signed-in account against the test server, checking
 * each client-side and server-side refusal before a successful change. Input goes in through the
 * screen's fields, the outcome is read from the alert it shows, and signIn asks the server
 * directly which password it now accepts. The first test compares the token stored before and
 * after the change; the second rebuilds the activity while the request is in flight and waits for
 * the token held by DataManager to change.
 */
package com.zenrilio.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.zenrilio.app.R;
import com.zenrilio.app.api.SHOApiBuilder;
import com.zenrilio.app.constant.Constants;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.user.login.TokenRequest;
import com.zenrilio.app.ui.fragment.account.UpdatePasswordFragment;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Changing the password; the stand-in checks the old one; the new one signs in. */
public class PasswordTest extends AccountTestBase {

    @Test
    public void changesThePasswordOnlyWithTheRightOldOne() throws Exception {
        press(openProfile(OLIVIA, "renter"), R.id.rlPasswordContainer);
        UpdatePasswordFragment screen = waitForFragment(main, UpdatePasswordFragment.class);
        type(screen, R.id.etCurrentPassword, "Owner-pass-1");
        type(screen, R.id.etNewPassword, "New-pass-2");
        // The confirm field is still empty here, so the empty-field check fires before any
        // comparison of the new passwords.
        press(screen, R.id.tvUpdate);
        assertEquals("Please complete all fields", alertMessage());
        ok();
        type(screen, R.id.etConfirmNewPassword, "New-pass-3");
        press(screen, R.id.tvUpdate);
        assertEquals("The new passwords don't match", alertMessage());
        ok();
        type(screen, R.id.etConfirmNewPassword, "New-pass-2");
        // The new passwords now match, so only the wrong current password is left for the server
        // to refuse; the sign-in that follows shows that the refused attempt left the old password
        // working.
        type(screen, R.id.etCurrentPassword, "Owner-pass-0");
        press(screen, R.id.tvUpdate);
        assertEquals("Current password is not correct", alertMessage());
        ok();
        assertEquals(200, signIn("Owner-pass-1"));

        // Read before the successful update so it can be compared with the token stored after it.
        String token = FLESharedPreferences.getInstance().getToken(RuntimeEnvironment.getApplication());
        type(screen, R.id.etCurrentPassword, "Owner-pass-1");
        press(screen, R.id.tvUpdate);
        assertEquals("Your password has been updated", alertMessage());
        ok();
        String newToken = FLESharedPreferences.getInstance().getToken(RuntimeEnvironment.getApplication());
        assertNotEquals(token, newToken);
        // The replacement token must belong to the same account, user 1 in the server's store, and
        // not just be a different string.
        assertEquals(Long.valueOf(1), server.store().userIdForToken(newToken));
        assertEquals(200, signIn("New-pass-2"));
        // 400 for the old password shows the server really swapped the credentials, not only the
        // app's stored token.
        assertEquals(400, signIn("Owner-pass-1"));
    }

    @Test
    public void turningThePhoneWhileThePasswordUpdatesTakesTheNewToken() {
        press(openProfile(OLIVIA, "renter"), R.id.rlPasswordContainer);
        UpdatePasswordFragment screen = waitForFragment(main, UpdatePasswordFragment.class);
        type(screen, R.id.etCurrentPassword, "Owner-pass-1");
        type(screen, R.id.etNewPassword, "New-pass-2");
        type(screen, R.id.etConfirmNewPassword, "New-pass-2");
        // Captured before the click, so the wait below ends only once the reply has been applied
        // after the screen that sent the request is gone.
        String token = DataManager.getInstance().getAccessToken();
        // The phone is turned before the reply, which rebuilds the screen without this one.
        screen.getView().findViewById(R.id.tvUpdate).performClick();
        main.recreate();
        waitFor("the new token", () -> !token.equals(DataManager.getInstance().getAccessToken()));
    }

    /** The HTTP status of a sign-in with the app's own request. */
    private static int signIn(String password) throws Exception {
        // Returns the status code instead of asserting it, so callers can check both an accepted
        // sign-in (200) and a refused one (400).
        return SHOApiBuilder.getApiBuilder(null, true).requestToken(new TokenRequest(Constants.CLIENT_ID, Constants.CLIENT_SECRET,
                "password", "basic", OLIVIA, password)).execute().code();
    }
}
