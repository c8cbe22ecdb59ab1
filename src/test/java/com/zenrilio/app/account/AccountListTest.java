/*
 * Checks the account tab's list for a renter and for an owner, driving it through the shared
 * account-tab helpers. The renter test reads the credit, mode-switch and version lines, then opens
 * each entry in turn and comes back. The owner test checks that the renter-only rows are hidden
 * and that switching mode saves the new mode and restarts the main screen.
 */
package com.zenrilio.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.account.AccountListFragment;
import com.zenrilio.app.ui.fragment.account.EditProfileFragment;
import com.zenrilio.app.ui.fragment.account.FreeRentalsHistoryFragment;
import com.zenrilio.app.ui.fragment.account.SettingsFragment;
import com.zenrilio.app.ui.fragment.account.WishListsFragment;
import com.zenrilio.app.ui.fragment.webview.WebViewFragment;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The account tab's list of the user, credits, version and entries. */
public class AccountListTest extends AccountTestBase {

    @Test
    public void showsTheRenterAndOpensEachEntry() {
        // A balance of 1250 in the smallest unit is set before the app starts, so the list shows
        // it as £12.50 (1250 / 100).
        server.store().user(1).getAsJsonObject("credit_balance").getAsJsonObject("amount").addProperty("fractional", 1250);
        AccountListFragment list = openAccountTab(OLIVIA, "renter");
        // The user's name arriving is taken as the sign that the list has been filled, before any
        // other text is read.
        waitFor("the user", () -> texts(list.getView()).contains("Olivia"));
        List<String> shown = texts(list.getView());
        assertTrue(shown.toString(), shown.contains("You have £12.50 in credits"));
        assertTrue(shown.contains("Switch to owner"));
        assertTrue(shown.contains("App Version : 1.5.0(50)"));
        // A renter's list has no location switch, so its text must be absent.
        assertFalse(shown.contains("Switch location"));

        // Pairs each row's view id with the screen it should open; Support and Terms both open a
        // web view.
        Object[][] entries = {{R.id.rlTopView, EditProfileFragment.class}, {R.id.tvFreeRentals, FreeRentalsHistoryFragment.class},
                {R.id.tvWishLists, WishListsFragment.class}, {R.id.tvSettings, SettingsFragment.class},
                {R.id.tvSupport, WebViewFragment.class}, {R.id.tvTerms, WebViewFragment.class}};
        for (Object[] entry : entries) {
            press(list, (Integer) entry[0]);
            // The table holds plain Objects, so the screen class is cast back here; every second
            // column above is a Fragment subclass.
            @SuppressWarnings("unchecked") Class<? extends Fragment> screen = (Class<? extends Fragment>) entry[1];
            waitForFragment(main, screen);
            back();
            // Going back is confirmed by no fragment of that screen remaining, so the next row is
            // pressed on the list itself and not on the screen just left.
            waitFor("the list on top again", () -> allFragments(main).stream().noneMatch(screen::isInstance));
        }
        press(list, R.id.tvAppVersion);
        // Pressing the version row shows the version string as an alert message.
        assertEquals("1.5.0(50)", alertMessage());
    }

    @Test
    public void ownerSeesOwnerRowsAndSwitchesToRenter() {
        // The same user in owner mode gets the owner's layout of the list.
        AccountListFragment list = openAccountTab(OLIVIA, "owner");
        waitFor("the user", () -> texts(list.getView()).contains("Olivia"));
        // The credits, wish-list and free-rental rows are renter-only, so the owner sees none of
        // them.
        assertFalse(shown(list, R.id.tvRentalCredits));
        assertFalse(shown(list, R.id.tvWishLists));
        assertFalse(shown(list, R.id.tvFreeRentals));
        assertEquals("Switch to renter", text(list, R.id.tvModeSwitch));

        press(list, R.id.tvModeSwitch);
        // The switch stores the new view mode in shared preferences before the main screen is
        // started again.
        assertEquals("renter", FLESharedPreferences.getInstance().getViewMode(RuntimeEnvironment.getApplication()));
        nextStarted(MainActivity_.class);
    }
}
