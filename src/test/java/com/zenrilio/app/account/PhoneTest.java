/*
 * Tests adding a phone number, confirming it with the code the test server stores, and seeing the
 * result in the list, the profile and the store. Instead of receiving a text, each test reads the
 * generated code from the store's phone_numbers table. The first test starts from the profile's
 * phone list, adds a second number, refuses a wrong code, then deletes the seeded number through
 * the long-press menu. The second starts a new user from the verifications screen, walks through
 * the empty and malformed input alerts, and ends with the phone step ticked.
 */
package com.zenrilio.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.fragment.account.EditProfileFragment;
import com.zenrilio.app.ui.fragment.account.phone.AddPhoneFragment;
import com.zenrilio.app.ui.fragment.account.phone.PhoneListFragment;
import com.zenrilio.app.ui.fragment.account.phone.PhoneVerificationFragment;
import com.zenrilio.app.ui.fragment.others.VerificationsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Phone numbers: add one, verify it with the texted code, list, delete. */
public class PhoneTest extends AccountTestBase {

    @Test
    public void addsVerifiesListsAndDeletesANumber() {
        EditProfileFragment edit = openProfile(OLIVIA, "renter");
        press(edit, R.id.rlPhoneContainer);
        PhoneListFragment list = waitForFragment(main, PhoneListFragment.class);
        RecyclerView numbers = list.getView().findViewById(R.id.recyclerView);
        // The seeded user already has one number, and waiting for it ensures the list loaded, so
        // the count of two later means exactly one number was added.
        waitFor("the number", () -> texts(numbers).contains("+447700900123"));

        press(list, R.id.btnAddPhone);
        AddPhoneFragment add = waitForFragment(main, AddPhoneFragment.class);
        select(add, R.id.spinnerCountryCode, 2); // Ireland, in the sorted countries
        type(add, R.id.etPhoneNumber, "871234567");
        press(add, R.id.btnRequestVerificationCode);
        PhoneVerificationFragment verify = waitForFragment(main, PhoneVerificationFragment.class);
        // The seeded number is row 1, so the new one is row 2; its phone_number joins the dialling
        // code to the digits typed, +353 followed by 871234567.
        JsonObject added = server.store().table("phone_numbers").get(2L);
        assertEquals("+353871234567", added.get("phone_number").getAsString());

        String code = added.get("code").getAsString();
        // Picks a code that cannot match the stored one: 1111 when the stored code is 0000,
        // otherwise 0000.
        type(verify, R.id.etVerificationCode, code.equals("0000") ? "1111" : "0000");
        press(verify, R.id.btnVerifyPhoneNumber);
        assertEquals("The verification code is not valid", alertMessage());
        ok();
        // A refused code leaves the stored row unconfirmed.
        assertFalse(added.get("confirmed").getAsBoolean());
        type(verify, R.id.etVerificationCode, code);
        press(verify, R.id.btnVerifyPhoneNumber);

        // Checking the size as well as the new number means the list holds the old and new numbers
        // and nothing else.
        waitFor("both numbers listed", () -> texts(numbers).contains("+353871234567") && texts(numbers).size() == 2);
        assertTrue(list.isVisible());
        // After confirming, both the add and the verify screens are gone from main and the list is
        // on top again.
        assertTrue(allFragments(main).stream().noneMatch(f -> f instanceof AddPhoneFragment || f instanceof PhoneVerificationFragment));
        waitFor("the new number on the profile", () -> texts(edit.getView()).contains("+353871234567"));

        // The first row is the seeded number; long-pressing it opens a dialog of actions, and
        // idle() lets it show before the latest dialog is read.
        numbers.getChildAt(0).performLongClick();
        idle();
        ListView menu = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals("Delete", menu.getAdapter().getItem(0).toString());
        shadowOf(menu).performItemClick(0);
        waitFor("one number left", () -> texts(numbers).equals(java.util.List.of("+353871234567")));
        // Choosing Delete removes row 1 from the store, leaving only the new number in the list.
        assertFalse(server.store().table("phone_numbers").containsKey(1L));
    }

    @Test
    public void verifiesANumberFromTheVerificationsAndRefusesBadInput() {
        String sam = newUser("Sam");
        VerificationsFragment verifications = openVerifications(openProfile(sam, "renter"));
        press(verifications, R.id.tvPhone);
        AddPhoneFragment add = waitForFragment(main, AddPhoneFragment.class);
        // An empty number and a two-digit number get different alerts, so presence is checked
        // before validity.
        press(add, R.id.btnRequestVerificationCode);
        assertEquals("Invalid phone number", alertMessage());
        ok();
        type(add, R.id.etPhoneNumber, "12");
        press(add, R.id.btnRequestVerificationCode);
        assertEquals("Phone number is not valid", alertMessage());
        ok();

        // With no country picked, the stored number below is +1 followed by the digits typed.
        type(add, R.id.etPhoneNumber, "2025550123");
        press(add, R.id.btnRequestVerificationCode);
        PhoneVerificationFragment verify = waitForFragment(main, PhoneVerificationFragment.class);
        // An empty code gets its own alert, different from the wrong-code alert in the first test.
        press(verify, R.id.btnVerifyPhoneNumber);
        assertEquals("Invalid verification code", alertMessage());
        ok();
        // The new user's row key is not known here, so the row is found by user_id.
        JsonObject added = server.store().where("phone_numbers", "user_id", user(sam).get("id").getAsLong()).get(0);
        type(verify, R.id.etVerificationCode, added.get("code").getAsString());
        press(verify, R.id.btnVerifyPhoneNumber);

        // Success ticks the phone step and sets the user's phone_number object, after which both
        // phone screens are popped.
        waitFor("the phone step ticked", () -> shown(verifications, R.id.ivTickPhone));
        assertEquals("+12025550123", user(sam).getAsJsonObject("phone_number").get("phone_number").getAsString());
        waitFor("back on the verifications", () -> allFragments(main).stream().noneMatch(f -> f instanceof AddPhoneFragment || f instanceof PhoneVerificationFragment));
    }
}
