/*
 * Tests the email screen from two entry points. Opened from the profile, it edits and updates the
 * address and refuses blank or taken ones. Opened from the verifications, its field is locked and
 * its button asks for a verification mail. The screen then checks on a timer until the user is
 * verified, ticks the step and closes, and it keeps checking even when one check fails on the
 * network.
 */
package com.zenrilio.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenrilio.app.R;
import com.zenrilio.app.ui.fragment.account.EditProfileFragment;
import com.zenrilio.app.ui.fragment.account.email.SetEmailFragment;
import com.zenrilio.app.ui.fragment.others.VerificationsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Changing the email, and asking for a verification mail. */
public class EmailTest extends AccountTestBase {

    @Test
    public void changesTheEmail() {
        EditProfileFragment edit = openProfile(OLIVIA, "renter");
        press(edit, R.id.rlEmailContainer);
        SetEmailFragment email = waitForFragment(main, SetEmailFragment.class);
        assertEquals(OLIVIA, text(email, R.id.etEmail));
        // Opened from the profile, the button reads as an update rather than a verification
        // request.
        assertEquals("Update e-mail", text(email, R.id.btnRequestVerificationEmail));
        type(email, R.id.etEmail, "liv.hart@rental.example");
        press(email, R.id.btnRequestVerificationEmail);
        assertEquals("E-mail updated", alertMessage());
        ok();
        waitFor("the new email on the profile", () -> texts(edit.getView()).contains("liv.hart@rental.example"));
        // A changed email is stored as not verified.
        assertFalse(server.store().user(1).get("email_verified").getAsBoolean());
    }

    @Test
    public void asksForAVerificationMailAndSeesItVerified() {
        String sam = newUser("Sam");
        EditProfileFragment edit = openProfile(sam, "renter");
        VerificationsFragment verifications = openVerifications(edit);
        press(verifications, R.id.tvEmail);
        SetEmailFragment email = waitForFragment(main, SetEmailFragment.class);
        // Opened from the verifications, the field is locked and only the verification mail can be
        // asked for.
        assertFalse(email.getView().findViewById(R.id.etEmail).isEnabled());
        press(email, R.id.btnRequestVerificationEmail);
        assertEquals("A verification e-mail has been sent to " + sam, alertMessage());
        // The request leaves one row in the verifications table, addressed to the user's email.
        assertEquals(sam, server.store().table("email_verifications").values().iterator().next().get("email").getAsString());
        ok();

        user(sam).addProperty("email_verified", true); // the link in the mail is opened
        // Advancing the main looper's clock by seven seconds lets a timed check run and find the
        // user verified.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        waitFor("the email step ticked", () -> shown(verifications, R.id.ivTickEmail));
        assertEquals("E-mail successfully verified", ShadowToast.getTextOfLatestToast());
        // Once verified, the email screen removes itself.
        waitFor("the email screen closed", () -> allFragments(main).stream().noneMatch(SetEmailFragment.class::isInstance));
    }

    @Test
    public void keepsWaitingForTheVerificationThroughANetworkDrop() {
        String sam = newUser("Sam");
        VerificationsFragment verifications = openVerifications(openProfile(sam, "renter"));
        press(verifications, R.id.tvEmail);
        press(waitForFragment(main, SetEmailFragment.class), R.id.btnRequestVerificationEmail);
        ok();

        // Port 1 on the local host refuses the connection, so the check due within the next seven
        // seconds fails.
        System.setProperty("api.base.url", "http://127.0.0.1:1/"); // the network drops at the next check
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        System.setProperty("api.base.url", server.baseUrl()); // and is back
        user(sam).addProperty("email_verified", true);
        // Each try moves the clock on by one second, so further checks run and one of them sees
        // the now-verified user.
        waitFor("the email step ticked", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shown(verifications, R.id.ivTickEmail);
        });
    }

    @Test
    public void refusesABlankOrTakenEmail() {
        // Sam's account exists only so his email is already in use.
        newUser("Sam");
        EditProfileFragment edit = openProfile(OLIVIA, "renter");
        press(edit, R.id.rlEmailContainer);
        SetEmailFragment email = waitForFragment(main, SetEmailFragment.class);
        // An empty address is refused before anything is sent.
        type(email, R.id.etEmail, "");
        press(email, R.id.btnRequestVerificationEmail);
        assertEquals("Invalid e-mail address", alertMessage());
        ok();
        type(email, R.id.etEmail, "sam@rental.example");
        press(email, R.id.btnRequestVerificationEmail);
        // The taken address is refused with the server's message.
        assertEquals("Email has already been taken", alertMessage());
        ok();
        // Neither refusal changed the stored email.
        assertEquals(OLIVIA, server.store().user(1).get("email").getAsString());
    }
}
