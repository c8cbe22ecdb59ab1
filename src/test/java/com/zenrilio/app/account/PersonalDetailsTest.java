/*
 * Drives each personal detail screen through the AccountTestBase harness and checks the result.
 * Every test presses a row or button, waits for the fragment it opens on main, fills its fields,
 * and then checks both the validation alert and the record the test server stored. Saves finish
 * asynchronously, so each check of the store or the profile goes through waitFor with a predicate
 * rather than reading right after the press. The first test edits the seeded user, read back from
 * the store as user 1. The other two start from a fresh user, or from one signed up through the
 * screens, and look the record up by name or email.
 */
package com.zenrilio.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.fragment.account.EditProfileFragment;
import com.zenrilio.app.ui.fragment.account.SetUserAddressFragment;
import com.zenrilio.app.ui.fragment.account.SetUserBirthDateFragment;
import com.zenrilio.app.ui.fragment.account.SetUserCountryFragment;
import com.zenrilio.app.ui.fragment.account.SetUserGenderFragment;
import com.zenrilio.app.ui.fragment.account.userdetails.UserDetailsFragment;
import com.zenrilio.app.ui.fragment.others.VerificationsFragment;

import org.junit.Test;


import java.util.Calendar;

/** Gender, birth date, country and address, each saved and shown back. */
public class PersonalDetailsTest extends AccountTestBase {

    @Test
    public void savesEachDetailFromTheProfileAndRefusesGaps() {
        // This one profile fragment launches every sub-screen below and is where the saved gender
        // and birth date are read back, so each save is expected to return to it.
        EditProfileFragment edit = openProfile(OLIVIA, "renter");
        press(edit, R.id.rlCountryContainer);
        SetUserCountryFragment country = waitForFragment(main, SetUserCountryFragment.class);
        // Seeing the list text shows the spinner is filled before it is selected by index; index 1
        // is then expected to send IE, so reordering the country list changes the value the store
        // receives.
        assertTrue(texts(country.getView()).contains("United Kingdom"));
        select(country, R.id.spinner, 1);
        press(country, R.id.btnEnter);
        // The store keeps the country as a nested object, and comparing alpha2 ties the check to
        // the code sent rather than to a shown name.
        waitFor("country saved", () -> "IE".equals(server.store().user(1).getAsJsonObject("country").get("alpha2").getAsString()));

        press(edit, R.id.rlAddressContainer);
        SetUserAddressFragment address = waitForFragment(main, SetUserAddressFragment.class);
        assertEquals("12 Pancras Road", text(address, R.id.etAddressLine1));
        type(address, R.id.etAddressLine1, "3 Grafton Street");
        // The empty city is what makes this first save fail; ok() dismisses the alert before more
        // typing, so the form is reachable again.
        type(address, R.id.etCity, "");
        press(address, R.id.btnEnter);
        assertEquals("Please enter your address", alertMessage());
        ok();
        type(address, R.id.etCity, "Dublin");
        type(address, R.id.etState, "Leinster");
        type(address, R.id.etPostalCode, "D02 XY45");
        select(address, R.id.spinner, 1);
        press(address, R.id.btnEnter);
        waitFor("address saved", () -> "Dublin".equals(server.store().user(1).getAsJsonObject("address").get("city").getAsString()));
        // The address carries its own nested country, checked apart from the country of residence
        // saved above.
        assertEquals("IE", server.store().user(1).getAsJsonObject("address").getAsJsonObject("country").get("alpha2").getAsString());

        press(edit, R.id.rlGenderContainer);
        SetUserGenderFragment gender = waitForFragment(main, SetUserGenderFragment.class);
        assertTrue(texts(gender.getView()).contains("Female"));
        // Index 0 of the gender spinner counts as no choice and is refused, so real choices start
        // at index 1, which the profile then shows as Male.
        select(gender, R.id.spinnerGender, 0);
        press(gender, R.id.btnEnter);
        assertEquals("Please select a gender", alertMessage());
        ok();
        select(gender, R.id.spinnerGender, 1);
        press(gender, R.id.btnEnter);
        // Gender is checked in the profile's text rather than the store, which also proves the
        // profile refreshed after the save.
        waitFor("gender shown", () -> texts(edit.getView()).contains("Male"));

        press(edit, R.id.rlDOBContainer);
        SetUserBirthDateFragment birth = waitForFragment(main, SetUserBirthDateFragment.class);
        // Before a pick the field shows month name, two-digit day and year; after pickDate it
        // shows day/month/year, so text checks must expect the format for that state.
        assertEquals("January 01 1986", text(birth, R.id.tvBirthDate));
        press(birth, R.id.tvBirthDate);
        // Calendar.MAY is the zero-based month 4, which the field shows as 05.
        pickDate(1990, Calendar.MAY, 12);
        assertEquals("12/05/1990", text(birth, R.id.tvBirthDate));
        press(birth, R.id.btnEnter);
        waitFor("birth date shown", () -> texts(edit.getView()).contains("May 12 1990"));
        Calendar saved = Calendar.getInstance();
        // The store's date_of_birth is multiplied by 1000 to get milliseconds for setTimeInMillis;
        // for the pick above, the day of month read back must be 12.
        saved.setTimeInMillis(server.store().user(1).get("date_of_birth").getAsLong() * 1000);
        assertEquals(12, saved.get(Calendar.DAY_OF_MONTH));

        // The profile has been reloaded since (it shows the new birth date): the new address is shown.
        press(edit, R.id.rlAddressContainer);
        // A new instance of the address screen is waited for, so its fields come from the reloaded
        // profile rather than from the earlier form.
        SetUserAddressFragment again = waitForFragment(main, SetUserAddressFragment.class);
        assertEquals("3 Grafton Street", text(again, R.id.etAddressLine1));
        assertTrue(texts(again.getView()).contains("Ireland"));
    }

    @Test
    public void ownerFillsUserDetailsFromVerifications() throws Exception {
        // A new user has no details, so each save stops at the first missing field in the form's
        // order: the photo, then the account type, then the state.
        String sam = newUser("Sam");
        EditProfileFragment edit = openProfile(sam, "owner");
        VerificationsFragment verifications = openVerifications(edit);
        press(verifications, R.id.tvUserDetails);
        UserDetailsFragment details = waitForFragment(main, UserDetailsFragment.class);
        press(details, R.id.btnSave);
        assertEquals("Profile photo missing", alertMessage());
        ok();

        press(details, R.id.ivProfilePicture);
        // Tapping the photo shows a dialog first, and ok() accepts it so that pickPhoto can
        // deliver the file.
        ok();
        pickPhoto("me.png");
        press(details, R.id.etDob);
        pickDate(1988, Calendar.MARCH, 3);
        // Gender index 2 is stored below as female, account type index 2 as company, and account
        // country index 2 as IE.
        select(details, R.id.spinnerGender, 2);
        press(details, R.id.btnSave);
        assertEquals("Account type missing", alertMessage());
        ok();
        select(details, R.id.spinnerAccountType, 2);
        select(details, R.id.spinnerAccountCountry, 2);
        type(details, R.id.etAddressLine1, "3 Grafton Street");
        type(details, R.id.etCity, "Dublin");
        press(details, R.id.btnSave);
        assertEquals("State missing", alertMessage());
        ok();
        type(details, R.id.etState, "Leinster");
        // spinnerCountry is the address's country and is separate from spinnerAccountCountry set
        // above.
        select(details, R.id.spinnerCountry, 3);
        press(details, R.id.btnSave);

        // After a good save the verifications screen shows the business details row, the next
        // owner step, with the user details tick visible.
        waitFor("the business step", () -> shown(verifications, R.id.rlBusinessDetails));
        assertEquals(View.VISIBLE, verifications.getView().findViewById(R.id.ivTickUserDetails).getVisibility());
        JsonObject user = user(sam);
        assertEquals("female", user.get("gender").getAsString());
        assertEquals("company", user.get("account_type").getAsString());
        assertEquals("IE", user.getAsJsonObject("country").get("alpha2").getAsString());
        assertEquals("Dublin", user.getAsJsonObject("address").get("city").getAsString());
        // The prefix of the avatar URL shows the photo went through the direct-upload route before
        // the details were saved.
        assertTrue(user.getAsJsonObject("images").get("original_url").getAsString().startsWith("https://uploads.example/user_avatar_direct_upload/"));
        // The form must be removed from main, not merely hidden behind the verifications screen.
        assertFalse(allFragments(main).stream().anyMatch(UserDetailsFragment.class::isInstance));
    }

    @Test
    public void aNewUserSavesUserDetailsRightAfterSigningUpThroughTheScreens() throws Exception {
        // The account is created by the app's own sign-up screens, and the email used there is the
        // key for the lookups at the end.
        signUpThroughTheScreens();

        VerificationsFragment verifications = openVerifications(openProfile(accountTab()));
        press(verifications, R.id.tvUserDetails);
        UserDetailsFragment details = waitForFragment(main, UserDetailsFragment.class);
        // The uploaded photo is not served here, so it is picked again.
        press(details, R.id.ivProfilePicture);
        ok();
        pickPhoto("me.png");
        press(details, R.id.etDob);
        pickDate(1990, Calendar.MAY, 12);
        select(details, R.id.spinnerGender, 2);
        type(details, R.id.etAddressLine1, "3 Grafton Street");
        type(details, R.id.etCity, "Dublin");
        type(details, R.id.etState, "Leinster");
        select(details, R.id.spinnerCountry, 3);
        press(details, R.id.btnSave);

        // The save is asynchronous, so the wait is on the address appearing on the record, which
        // the new account did not have before.
        waitFor("the details saved", () -> user("rita@rental.example").has("address"));
        assertEquals("Dublin", user("rita@rental.example").getAsJsonObject("address").get("city").getAsString());
        assertEquals("female", user("rita@rental.example").get("gender").getAsString());
    }
}
