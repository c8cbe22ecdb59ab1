/*
 * Tests the business details of a company account along two paths. The first goes from the profile
 * through the business screen and its address screen. The second goes from the verifications'
 * business-details form. Both check what is saved in the store's user and what the screens then
 * show, including refusals of incomplete input.
 */
package com.zenrilio.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.fragment.account.EditProfileFragment;
import com.zenrilio.app.ui.fragment.account.businessdetails.BusinessDetailsFragment;
import com.zenrilio.app.ui.fragment.account.businessinfo.SetBusinessAddressFragment;
import com.zenrilio.app.ui.fragment.account.businessinfo.SetUserBusinessInfoFragment;
import com.zenrilio.app.ui.fragment.others.VerificationsFragment;

import org.junit.Test;

/** A business account's name, tax id and address, saved and shown. */
public class BusinessTest extends AccountTestBase {

    @Test
    public void companySavesItsBusinessFromTheProfile() {
        // Marking user 1 as a company before start makes the profile show the business row instead
        // of the personal address.
        server.store().user(1).addProperty("account_type", "company");
        EditProfileFragment edit = openProfile(OLIVIA, "owner");
        // A company's profile hides the personal address row.
        assertFalse(shown(edit, R.id.rlAddressContainer));
        press(edit, R.id.rlBusinessContainer);
        SetUserBusinessInfoFragment business = waitForFragment(main, SetUserBusinessInfoFragment.class);
        type(business, R.id.etBusinessName, "Hart Cars Ltd");
        type(business, R.id.etTaxID, "GB123456789");
        press(business, R.id.btnEnter); // no address yet: nothing is sent
        assertFalse(server.store().user(1).has("business_details"));

        // The address field opens its own screen rather than taking typed text.
        press(business, R.id.etAddress);
        SetBusinessAddressFragment address = waitForFragment(main, SetBusinessAddressFragment.class);
        type(address, R.id.etAddressLine1, "1 King's Cross");
        type(address, R.id.etCity, "London");
        type(address, R.id.etState, "Greater London");
        press(address, R.id.btnEnter);
        // Confirming the address returns to the business screen and fills its address field with
        // the first line.
        assertEquals("1 King's Cross", text(business, R.id.etAddress));
        press(business, R.id.btnEnter);

        // The profile showing "company" is the sign that the business was saved and the profile
        // reloaded.
        waitFor("the business on the profile", () -> texts(edit.getView()).contains("company"));
        JsonObject saved = server.store().user(1).getAsJsonObject("business_details");
        assertEquals("Hart Cars Ltd", saved.get("name").getAsString());
        // No country was typed, yet the saved address carries GB.
        assertEquals("GB", saved.getAsJsonObject("address").getAsJsonObject("country").get("alpha2").getAsString());
        press(edit, R.id.rlBusinessContainer);
        SetUserBusinessInfoFragment again = waitForFragment(main, SetUserBusinessInfoFragment.class);
        // On reopening, the screen's texts, in order, are its title, the saved name, the tax id,
        // the first address line and the Save button.
        assertEquals(java.util.List.of("Business", "Hart Cars Ltd", "GB123456789", "1 King's Cross", "Save"), texts(again.getView()));
    }

    @Test
    public void addsBusinessDetailsFromTheVerifications() {
        // A fresh company user with Ireland as the account's country, so the form's country is
        // taken from the account.
        String sam = newUser("Sam");
        user(sam).addProperty("account_type", "company");
        user(sam).add("country", server.store().country("IE"));
        VerificationsFragment steps = openVerifications(openProfile(sam, "owner"));
        press(steps, R.id.tvBusinessDetails);
        BusinessDetailsFragment details = waitForFragment(main, BusinessDetailsFragment.class);
        assertTrue(texts(details.getView()).contains("Ireland"));
        // The country spinner is disabled, so the account's country cannot be changed here.
        assertFalse(details.getView().findViewById(R.id.spinnerCountry).isEnabled());
        type(details, R.id.etTaxID, "IE1234567T");
        press(details, R.id.btnSave);
        // With only a tax id entered, saving stops at the missing business name and nothing is
        // sent.
        assertEquals("Business name is missing", alertMessage());
        ok();
        type(details, R.id.etBusinessName, "Sam Cars Ltd");
        type(details, R.id.etAddressLine1, "1 Dock Road");
        type(details, R.id.etCity, "Dublin");
        type(details, R.id.etState, "Leinster");
        press(details, R.id.btnSave);

        // The tick on the verifications' business step shows that the save went through and the
        // steps were refreshed.
        waitFor("the business step ticked", () -> shown(steps, R.id.ivTickBusinessDetails));
        JsonObject saved = user(sam).getAsJsonObject("business_details");
        assertEquals("IE1234567T", saved.get("tax_id").getAsString());
        assertEquals("Dublin", saved.getAsJsonObject("address").get("city").getAsString());
        assertEquals("IE", saved.getAsJsonObject("address").getAsJsonObject("country").get("alpha2").getAsString());
    }
}
