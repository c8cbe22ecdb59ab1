/*
 * Robolectric tests that drive the vendor build's screens from landing, sign-in and sign-up
 * through the account tab, profile, listings and search. They check what the vendor build shows or
 * hides and what the server's store recorded. The base class turns the vendor build on before
 * every test and keeps the signed-in main screen in main. Screens load asynchronously, so every
 * step that depends on a fragment, a list or a store row waits on waitForFragment or waitFor
 * before it asserts.
 */
package com.zenrilio.app.vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.auth.AuthenticationActivity;
import com.zenrilio.app.ui.fragment.account.AccountListFragment;
import com.zenrilio.app.ui.fragment.account.EditProfileFragment;
import com.zenrilio.app.ui.fragment.account.SwitchVendorFragment;
import com.zenrilio.app.ui.fragment.authentication.LandingFragment;
import com.zenrilio.app.ui.fragment.authentication.LoginEmailFragment;
import com.zenrilio.app.ui.fragment.authentication.PasswordResetFragment;
import com.zenrilio.app.ui.fragment.others.VerificationsFragment;
import com.zenrilio.app.ui.fragment.owner.mylistings.OwnerMyListingsListFragment;
import com.zenrilio.app.ui.fragment.renter.home.HomeFeedFragment;
import com.zenrilio.app.ui.fragment.renter.search.SearchLocationFragment;
import com.zenrilio.app.ui.fragment.renter.search.SearchResultFragment;
import com.zenrilio.app.ui.fragment.webview.WebViewFragment;
import com.zenrilio.standin.VendorApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


import java.util.Arrays;

/** The vendor build's sign-in, home, account, verification and search jobs. */
public class VendorBuildTest extends VendorTestBase {

    @Test
    public void landingAndSignInShowThePoweredByMarkAndSignIn() {
        // The property is cleared first to show that the mark is absent without it, so the later
        // checks prove the vendor setting brings it. The property is set again before the app for
        // the rest of the test starts.
        System.clearProperty("vendor.build");
        assertFalse(shown(waitForFragment(startApp(), LandingFragment.class), R.id.ivPowered));
        System.setProperty("vendor.build", "true");

        AuthenticationActivity app = startApp();
        LandingFragment landing = waitForFragment(app, LandingFragment.class);
        assertTrue(shown(landing, R.id.ivPowered));
        press(landing, R.id.btnLoginWithEmail);
        assertTrue(shown(waitForFragment(app, LoginEmailFragment.class), R.id.ivPowered));
        // Signing in as the staff member and reading their first name on the account tab shows
        // that the marked login path still reaches a working main screen.
        assertEquals("Maya", text(openAccountTabOf(signIn(STAFF, "Staff-pass-1")), R.id.tvName));
    }

    @Test
    public void passwordResetShowsThePoweredByMarkAndIsRecorded() {
        AuthenticationActivity app = startApp();
        press(waitForFragment(app, LandingFragment.class), R.id.btnLoginWithEmail);
        press(waitForFragment(app, LoginEmailFragment.class), R.id.tvForgotPassword);
        PasswordResetFragment reset = waitForFragment(app, PasswordResetFragment.class);
        assertTrue(shown(reset, R.id.ivPowered));
        type(reset, R.id.etEmail, STAFF);
        press(reset, R.id.btnReset);
        // User id 2 is the staff account, the same id the location-swap test reads back. Requiring
        // exactly one row means a duplicate reset request would keep the wait from being met.
        waitFor("the reset to be recorded", () -> server.store().where("password_resets", "user_id", 2).size() == 1);
    }

    @Test
    public void signingUpMakesTheVendorsCustomerAndTheHomeFeedAsksToGetApproved() throws Exception {
        signUpThroughTheScreens();
        // The vendor header told the server which vendor's customer this is.
        assertEquals(VendorApi.vendor(server.store(), "vendor-id").get("customer_permissions"), user("rita@rental.example").get("permissions"));

        main = followToMain();
        waitForFragment(main, HomeFeedFragment.class);
        // The alert must match the resource text exactly, so a changed or missing verification
        // popup fails here.
        assertEquals(main.getString(R.string.verification_popup_msg), alertMessage());
        later();
        ok();
        waitForFragment(main, VerificationsFragment.class);
    }

    @Test
    public void staffAllowedToSwapLocationsPicksAnotherVendorLocation() {
        AccountListFragment list = openAccountTabOf(signIn(STAFF, "Staff-pass-1"));
        assertTrue(shown(list, R.id.tvSwitchVendor));
        press(list, R.id.tvSwitchVendor);
        RecyclerView locations = waitForFragment(main, SwitchVendorFragment.class).getView().findViewById(R.id.recyclerView);
        // Rows are bound after the locations load, so the count is awaited; a third location or a
        // missing one keeps the wait from being met.
        waitFor("the locations", () -> locations.getChildCount() == 2);
        // The order matters, because the second entry is the one tapped below.
        assertEquals(Arrays.asList("Zenrilio King's Cross", "Zenrilio Dublin Docklands"), texts(locations));

        tap(locations.getChildAt(1));
        waitFor("Dublin stored", () -> server.store().user(2).getAsJsonObject("vendor_location").get("id").getAsLong() == 2);
        // The count is checked first because getChildAt gives null for a missing row. The
        // short-circuit keeps the tick lookups from running while the list rebinds after the tap.
        waitFor("Dublin ticked", () -> locations.getChildCount() == 2 && locations.getChildAt(1).findViewById(R.id.ivTick).isShown()
                && !locations.getChildAt(0).findViewById(R.id.ivTick).isShown());
    }

    @Test
    public void customerGetsNoSwitchToOwnerAndTheVendorsSupportPage() {
        AccountListFragment list = openAccountTabOf(signIn(customer("Rita"), "Pass-word-1"));
        assertFalse(shown(list, R.id.tvModeSwitch));
        assertFalse(shown(list, R.id.tvSwitchVendor));
        press(list, R.id.tvSupport);
        WebView page = waitForFragment(main, WebViewFragment.class).getView().findViewById(R.id.webView);
        // Robolectric's WebView shadow records the last URL loaded, so this checks which page the
        // support row opened without any network.
        assertEquals("https://support.rentals.example/hc/en-us/categories/dealer-rental", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void ownersProfileHasNoVerificationsRow() {
        press(openAccountTabOf(signIn(STAFF, "Staff-pass-1")), R.id.rlTopView);
        EditProfileFragment edit = waitForFragment(main, EditProfileFragment.class);
        // The form fills from the server after the screen opens. Waiting for the first name means
        // the row is checked on the bound profile, not on the empty layout.
        waitFor("the profile", () -> text(edit, R.id.etFirstName).equals("Maya"));
        assertFalse(shown(edit, R.id.rlVerifications));
    }

    @Test
    public void unverifiedOwnerAddingACarIsSentToTheWebPortal() {
        signIn(STAFF, "Staff-pass-1");
        press(waitForFragment(main, OwnerMyListingsListFragment.class), R.id.ivAdd);
        waitForFragment(main, VerificationsFragment.class);
        // The user info loads behind the alert, under its own progress dialog.
        AlertDialog[] alert = new AlertDialog[1];
        waitFor("the alert", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // The progress dialog is among the shown dialogs too, so only a showing
                // AlertDialog is kept; if several match, the last one wins.
                if (dialog instanceof AlertDialog && dialog.isShowing()) alert[0] = (AlertDialog) dialog;
            }
            return alert[0] != null;
        });
        assertTrue(texts(alert[0].getWindow().getDecorView()).contains(main.getString(R.string.identity_verification_vendor_prompt)));
        later();
        alert[0].getButton(Dialog.BUTTON_POSITIVE).performClick();
        // This passes once no VerificationsFragment remains among the main screen's fragments, so
        // the positive button must close that screen.
        waitFor("the cars again", () -> allFragments(main).stream().noneMatch(VerificationsFragment.class::isInstance));
    }

    @Test
    public void customersEmptySearchOffersNoSwitchToListingCars() {
        signIn(customer("Rita"), "Pass-word-1");
        press(waitForFragment(main, HomeFeedFragment.class), R.id.rlSearch);
        SearchLocationFragment search = waitForFragment(main, SearchLocationFragment.class);
        RecyclerView places = search.getView().findViewById(R.id.rvResults);
        ((SearchView) search.getView().findViewById(R.id.searchView)).setQuery("Cork", false);
        waitFor("Cork", () -> places.getChildCount() > 0);
        tap(places.getChildAt(0));
        SearchResultFragment results = waitForFragment(main, SearchResultFragment.class);
        waitFor("no cars", () -> shown(results, R.id.emptyState));
        assertFalse(shown(results, R.id.ivList));
    }
}
