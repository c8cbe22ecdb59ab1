/*
 * Checks which verification steps the verifications screen lists for each view mode, which are
 * ticked, and which screen each row opens. A new renter sees five steps, none ticked. The seeded
 * owner, given a company account type, sees six steps with the first four ticked. Rows whose
 * precondition is not met show an alert instead, and one of them leads on to user details.
 */
package com.zenrilio.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.zenrilio.app.R;
import com.zenrilio.app.ui.fragment.account.EditProfileFragment;
import com.zenrilio.app.ui.fragment.account.SettingsPaymentsOwnerFragment;
import com.zenrilio.app.ui.fragment.account.SettingsPaymentsRenterFragment;
import com.zenrilio.app.ui.fragment.account.businessdetails.BusinessDetailsFragment;
import com.zenrilio.app.ui.fragment.account.drivelicence.SetDriveLicenceTypeFragment;
import com.zenrilio.app.ui.fragment.account.email.SetEmailFragment;
import com.zenrilio.app.ui.fragment.account.phone.AddPhoneFragment;
import com.zenrilio.app.ui.fragment.account.userdetails.UserDetailsFragment;
import com.zenrilio.app.ui.fragment.others.VerificationsFragment;

import org.junit.Test;

/** The verifications still missing for the mode, each leading to its step. */
public class VerificationsTest extends AccountTestBase {

    @Test
    public void renterSeesWhatIsMissingAndEachStep() {
        VerificationsFragment steps = openVerifications(openProfile(newUser("Sam"), "renter"));
        // texts returns the row labels in screen order, so the exact list also fixes the order of
        // the steps.
        assertEquals(java.util.List.of("User details", "Email", "Phone number", "Driving licence", "Payment method"), texts(steps.getView()));
        for (int tick : new int[]{R.id.ivTickUserDetails, R.id.ivTickEmail, R.id.ivTickPhone, R.id.ivTickDriversLicence, R.id.ivTickPaymentMethod}) {
            assertFalse(shown(steps, tick));
        }
        opens(steps, R.id.tvUserDetails, UserDetailsFragment.class);
        opens(steps, R.id.tvEmail, SetEmailFragment.class);
        opens(steps, R.id.tvPhone, AddPhoneFragment.class);
        opens(steps, R.id.tvPaymentMethod, SettingsPaymentsRenterFragment.class);

        // The driving licence step needs user details with a photo; a new user has none, so the
        // alert shows and, after ok, user details opens instead.
        press(steps, R.id.tvDriversLicence);
        assertEquals("Please add your user details, with a profile photo, before your driving licence", alertMessage());
        ok();
        waitForFragment(main, UserDetailsFragment.class);
    }

    @Test
    public void ownerSeesTheOwnerSteps() {
        // The account type is changed in the store before the screen opens, so the user it loads
        // is already a company, and a company owner gets a Business details row.
        server.store().user(1).addProperty("account_type", "company");
        VerificationsFragment steps = openVerifications(openProfile(OLIVIA, "owner"));
        assertEquals(java.util.List.of("User details", "Email", "Phone number", "Driving licence", "Payout method", "Business details"), texts(steps.getView()));
        for (int tick : new int[]{R.id.ivTickUserDetails, R.id.ivTickEmail, R.id.ivTickPhone, R.id.ivTickDriversLicence}) {
            assertTrue(shown(steps, tick));
        }
        assertFalse(shown(steps, R.id.ivTickPayoutMethod));
        assertFalse(shown(steps, R.id.ivTickBusinessDetails));
        opens(steps, R.id.tvPayoutMethod, SettingsPaymentsOwnerFragment.class);
        opens(steps, R.id.tvBusinessDetails, BusinessDetailsFragment.class);
        opens(steps, R.id.tvDriversLicence, SetDriveLicenceTypeFragment.class);

        // The missing country only affects a freshly opened steps screen, so the test goes back to
        // the profile and opens verifications again before pressing the payout row.
        server.store().user(1).remove("country");
        back();
        waitFor("the profile on top again", () -> allFragments(main).stream().noneMatch(VerificationsFragment.class::isInstance));
        steps = openVerifications(waitForFragment(main, EditProfileFragment.class));
        press(steps, R.id.tvPayoutMethod);
        // Without a country of residence, the payout row shows this alert instead of opening the
        // payout screen.
        assertEquals("Please set your country of residence in your user details before adding a payout method", alertMessage());
    }

    /**
     * Presses a row, waits for the expected screen, then goes back and waits until no instance of
     * that screen remains, so the next press starts from the steps screen again.
     */
    private void opens(VerificationsFragment steps, int id, Class<? extends Fragment> screen) {
        press(steps, id);
        waitForFragment(main, screen);
        back();
        waitFor("the steps on top again", () -> allFragments(main).stream().noneMatch(screen::isInstance));
    }
}
