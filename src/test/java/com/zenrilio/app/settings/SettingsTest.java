/*
 * Drives the account tab end to end in the app harness: each test signs in as owner or renter,
 * opens the account list or its settings screen, taps through real views, then checks both what
 * the screen shows and what the harness server has stored. The helpers chain: openSettings calls
 * openAccount, which sets the shared main field that top and every waitForFragment call rely on,
 * so one of them must run first in each test. Dialogs are found as the latest shown dialog and
 * closed with their positive button, list actions go through a long-press menu, and idle calls let
 * queued work finish before the next step.
 */
package com.zenrilio.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenrilio.app.AppHarness;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.activity.auth.AuthenticationActivity;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.account.AccountListFragment;
import com.zenrilio.app.ui.fragment.account.FreeRentalsHistoryFragment;
import com.zenrilio.app.ui.fragment.account.SettingsAddAccountFragment;
import com.zenrilio.app.ui.fragment.account.SettingsAddCardFragment;
import com.zenrilio.app.ui.fragment.account.SettingsFragment;
import com.zenrilio.app.ui.fragment.account.SettingsNotificationsFragment;
import com.zenrilio.app.ui.fragment.account.SettingsPaymentsOwnerFragment;
import com.zenrilio.app.ui.fragment.account.SettingsPaymentsRenterFragment;
import com.zenrilio.app.ui.fragment.account.SwitchVendorFragment;
import com.zenrilio.app.ui.fragment.webview.WebViewFragment;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;
import com.zenrilio.standin.SettingsApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The settings reached from the account tab: notifications, cards, payout accounts, credits, vendor location, web pages. */
public class SettingsTest extends AppHarness {

    /**
     * Passed to signedInAs with the mode, so every test signs in as the same account, which the
     * server store holds as user 1.
     */
    private static final String OWNER = "olivia.hart@rental.example";
    /**
     * Two-digit year for expiry dates that stay in the future; the modulo and %02d keep two
     * digits, so a next year ending in 07 gives "07".
     */
    private static final String NEXT_YEAR = String.format(Locale.US, "%02d", (Calendar.getInstance().get(Calendar.YEAR) + 1) % 100);

    /**
     * Set by openAccount and read by top and the waitForFragment calls; null until then.
     */
    private MainActivity_ main;

    @Test
    public void settingsEntriesOpenTheirScreens() {
        SettingsFragment settings = openSettings("owner");
        // The owner's settings list holds just these four entries in this order, so an added or
        // renamed row breaks this check.
        assertEquals(List.of("Settings", "Notifications", "Payout methods", "Log out"), texts(settings.getView()));

        tap(settings.getView().findViewById(R.id.tvNotifications));
        tap(waitForFragment(main, SettingsNotificationsFragment.class).getView().findViewById(R.id.ivBack));
        tap(settings.getView().findViewById(R.id.tvPayments));
        tap(waitForFragment(main, SettingsPaymentsOwnerFragment.class).getView().findViewById(R.id.ivBack));
        // Each back tap pops its sub-screen, so after both round trips the same settings fragment
        // must again be top of the account container.
        waitFor("settings on top again", () -> top() == settings);

        tap(settings.getView().findViewById(R.id.tvLogOut));
        // Logging out asks first; only the positive answer goes on to clear the token.
        answer(waitForDialog("Do you want to log out?"));
        waitFor("the token dropped", () -> FLESharedPreferences.getInstance().getToken(RuntimeEnvironment.getApplication()) == null);
        // Lets the queued activity start run before asking which activity was started next.
        idle();
        nextStarted(AuthenticationActivity.class);
    }

    @Test
    public void notificationChoicesLoadAndSave() {
        SettingsFragment settings = openSettings("owner");
        tap(settings.getView().findViewById(R.id.tvNotifications));
        SettingsNotificationsFragment screen = waitForFragment(main, SettingsNotificationsFragment.class);
        waitFor("the settings", () -> texts(screen.getView()).contains("+447700900123"));
        // Digits follow switches: push messages, updates, other, then SMS messages, updates,
        // other, so "111110" is all on except SMS for other news.
        assertEquals("push on, SMS on but for other news", "111110", switches(screen));

        tap(screen.getView().findViewById(R.id.switchMessagesPush));
        // Turning off push messages and turning on SMS other changes "111110" to "011111", the
        // string expected when the screen is reopened.
        tap(screen.getView().findViewById(R.id.switchOtherSms));
        tap(screen.getView().findViewById(R.id.tvUpdate));
        answer(waitForDialog("Your notification settings have been updated"));
        waitFor("settings on top again", () -> top() == settings);
        // The stored record nests the choices under push_notifications and sms_messages, keyed by
        // messages, updates and other.
        JsonObject stored = server.store().where("notification_settings", "user_id", 1).get(0);
        assertFalse(stored.getAsJsonObject("push_notifications").get("messages").getAsBoolean());
        assertTrue(stored.getAsJsonObject("sms_messages").get("other").getAsBoolean());

        tap(settings.getView().findViewById(R.id.tvNotifications));
        SettingsNotificationsFragment again = waitForFragment(main, SettingsNotificationsFragment.class);
        // The new fragment loads from the server, so this shows the saved choices come back rather
        // than lingering in the old view.
        waitFor("the saved choices", () -> "011111".equals(switches(again)));
    }

    @Test
    public void renterListsAddsDefaultsAndDeletesCards() {
        SettingsFragment settings = openSettings("renter");
        tap(settings.getView().findViewById(R.id.tvPayments));
        SettingsPaymentsRenterFragment cards = waitForFragment(main, SettingsPaymentsRenterFragment.class);
        addCard(cards, "4242 4242 4242 4242", "03/" + NEXT_YEAR, "123");
        // The list masks all but the last four digits.
        waitFor("the card listed", () -> texts(cards.getView()).contains("XXXX XXXX XXXX 4242"));
        addCard(cards, "5555 5555 5555 4444", "11/" + NEXT_YEAR, "321");
        waitFor("both cards listed", () -> texts(cards.getView()).contains("XXXX XXXX XXXX 4444"));
        assertTrue(texts(cards.getView()).contains("11/" + NEXT_YEAR));
        List<JsonObject> stored = server.store().where("payment_methods", "user_id", 1);
        // Brand is worked out from the number, and records come back in the order they were added.
        assertEquals("Visa", stored.get(0).get("brand").getAsString());
        assertEquals("MasterCard", stored.get(1).get("brand").getAsString());
        // The first card added becomes the default without being chosen.
        assertTrue(stored.get(0).get("default").getAsBoolean());

        RecyclerView list = cards.getView().findViewById(R.id.rvPaymentMethods);
        // List children follow the stored order, so child 1 is the second card added.
        longPressMenu(list.getChildAt(1), "Set as default");
        answer(waitForDialog("Card has been set as default"));
        assertTrue(stored.get(1).get("default").getAsBoolean());
        // Choosing a new default clears the flag on the old one.
        assertFalse(stored.get(0).get("default").getAsBoolean());

        longPressMenu(list.getChildAt(0), "Delete");
        answer(waitForDialog("Card has been deleted"));
        waitFor("the Visa gone", () -> !texts(cards.getView()).contains("XXXX XXXX XXXX 4242"));
        assertEquals(1, server.store().where("payment_methods", "user_id", 1).size());
    }

    @Test
    public void ownerListsAddsDefaultsAndDeletesPayoutAccounts() {
        SettingsFragment settings = openSettings("owner");
        tap(settings.getView().findViewById(R.id.tvPayments));
        SettingsPaymentsOwnerFragment accounts = waitForFragment(main, SettingsPaymentsOwnerFragment.class);
        // An IBAN goes in with an empty routing field; the list still shows its last four
        // characters behind the mask.
        addAccount(accounts, "Olivia Hart", "GB82 WEST 1234 5698 7654 32", "");
        waitFor("the IBAN listed", () -> texts(accounts.getView()).contains("XXXX XXXX XXXX 5432"));
        addAccount(accounts, "Olivia Hart", "31926819", "60-16-13");
        waitFor("both listed", () -> texts(accounts.getView()).contains("XXXX XXXX XXXX 6819"));
        List<JsonObject> stored = server.store().where("payout_methods", "user_id", 1);
        // The IBAN record has no routing_number key at all, not an empty one.
        assertFalse(stored.get(0).has("routing_number"));
        // The sort code is stored with its dashes removed, so 60-16-13 becomes 601613.
        assertEquals("601613", stored.get(1).get("routing_number").getAsString());

        RecyclerView list = accounts.getView().findViewById(R.id.rvPaymentMethods);
        longPressMenu(list.getChildAt(1), "Set as default");
        answer(waitForDialog("Payout account has been set as default"));
        assertTrue(stored.get(1).get("default").getAsBoolean());
        assertFalse(stored.get(0).get("default").getAsBoolean());

        longPressMenu(list.getChildAt(0), "Delete");
        answer(waitForDialog("Payout account has been deleted"));
        waitFor("the IBAN gone", () -> !texts(accounts.getView()).contains("XXXX XXXX XXXX 5432"));
        assertEquals(1, server.store().where("payout_methods", "user_id", 1).size());
    }

    @Test
    public void freeRentalsShowTheBalanceAndThePagedHistory() {
        // Twenty-five awards of 500 make 12500, shown as the £125.00 balance below, while each row
        // shows £5.00.
        for (int i = 1; i <= 25; i++) SettingsApi.awardCredit(server.store(), 1, "Friend " + i + " rented a car", 500);
        AccountListFragment account = openAccount("renter");
        assertTrue(texts(account.getView()).contains("You have £125.00 in credits"));

        tap(account.getView().findViewById(R.id.tvFreeRentals));
        FreeRentalsHistoryFragment history = waitForFragment(main, FreeRentalsHistoryFragment.class);
        RecyclerView list = history.getView().findViewById(R.id.recyclerView);
        // The history loads 20 entries first; scrolling to the last loaded row, index 19, pulls
        // the other 5 for a total of 25.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 20);
        // The newest credit comes first, so the first page holds Friend 25 and Friend 1 shows only
        // after the second page.
        assertTrue(texts(history.getView()).containsAll(List.of("Olivia Hart", "You have £125.00 in credits", "Friend 25 rented a car", "£5.00")));

        list.scrollToPosition(19);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 25);
        list.scrollToPosition(24);
        waitFor("the oldest credit", () -> texts(history.getView()).contains("Friend 1 rented a car"));
    }

    @Test
    public void ownerChoosesAVendorLocation() {
        // The permission is set before the app starts, so the account list is built with it.
        server.store().user(1).getAsJsonObject("permissions").addProperty("swap_locations", true);
        AccountListFragment account = openAccount("owner");
        View row = account.getView().findViewById(R.id.tvSwitchVendor);
        // Though hidden here, the row is still tapped below; performClick runs its listener even
        // on a GONE view.
        assertEquals("only the vendor build shows the row", View.GONE, row.getVisibility());

        tap(row);
        SwitchVendorFragment screen = waitForFragment(main, SwitchVendorFragment.class);
        RecyclerView list = screen.getView().findViewById(R.id.recyclerView);
        waitFor("the locations", () -> texts(list).containsAll(List.of("Zenrilio King's Cross", "Zenrilio Dublin Docklands")));
        // Child 1 is the second location, and the stored vendor_location id 2 confirms which one
        // was sent.
        tap(list.getChildAt(1));
        waitFor("Dublin chosen", () -> server.store().user(1).has("vendor_location"));
        assertEquals(2, server.store().user(1).getAsJsonObject("vendor_location").get("id").getAsLong());
        waitFor("the tick on Dublin", () -> list.getChildAt(1).findViewById(R.id.ivTick).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ivTick).getVisibility());
    }

    @Test
    public void supportAndTermsOpenTheirPages() {
        AccountListFragment account = openAccount("renter");
        tap(account.getView().findViewById(R.id.tvSupport));
        WebViewFragment page = waitForFragment(main, WebViewFragment.class);
        assertTrue(texts(page.getView()).contains("Support"));
        // The page is checked by the URL last loaded into its WebView, not by rendered content.
        assertEquals("http://helpdesk.rentals.example", shadowOf((WebView) page.getView().findViewById(R.id.webView)).getLastLoadedUrl());
        tap(page.getView().findViewById(R.id.ivBack));
        waitFor("the account list on top", () -> top() == account);

        tap(account.getView().findViewById(R.id.tvTerms));
        WebViewFragment terms = waitForFragment(main, WebViewFragment.class);
        assertTrue(texts(terms.getView()).contains("Terms & Conditions"));
        assertEquals("https://app.rentals.example/terms", shadowOf((WebView) terms.getView().findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aCardIsCheckedBeforeItIsSent() {
        SettingsFragment settings = openSettings("renter");
        tap(settings.getView().findViewById(R.id.tvPayments));
        SettingsPaymentsRenterFragment cards = waitForFragment(main, SettingsPaymentsRenterFragment.class);
        // This number differs from the accepted Visa number only in its last digit, and it is
        // refused before anything reaches the server.
        addCard(cards, "4242 4242 4242 4241", "03/" + NEXT_YEAR, "123");
        answer(waitForDialog("Please enter a valid card number"));
        // A refused form stays open, so the add-card fragment is on top and can be filled again.
        SettingsAddCardFragment add = (SettingsAddCardFragment) top();
        fillCard(add, "4242 4242 4242 4242", "01/20", "123");
        // An expiry in the past is refused even with a number that passes.
        answer(waitForDialog("Please enter the expiry date as MM/YY, not in the past"));
        fillCard(add, "3782 822463 10005", "03/" + NEXT_YEAR, "123");
        // This 15-digit number is refused with a three-digit code and accepted with four below.
        answer(waitForDialog("Please enter the security code from the back of the card"));
        // None of the three refused attempts reached the payment_methods table.
        assertTrue(server.store().table("payment_methods").isEmpty());

        fillCard(add, "3782 822463 10005", "03/" + NEXT_YEAR, "1234");
        waitFor("the Amex stored", () -> !server.store().table("payment_methods").isEmpty());
        JsonObject card = server.store().where("payment_methods", "user_id", 1).get(0);
        assertEquals("Amex", card.get("brand").getAsString());
        assertEquals("0005", card.get("last_four").getAsString());
        // Only brand and last four digits are kept; the record has no number field.
        assertNull("the number is never sent", card.get("number"));
    }

    @Test
    public void aPayoutAccountIsCheckedBeforeItIsSent() {
        SettingsFragment settings = openSettings("owner");
        tap(settings.getView().findViewById(R.id.tvPayments));
        SettingsPaymentsOwnerFragment accounts = waitForFragment(main, SettingsPaymentsOwnerFragment.class);
        // An empty holder name trips the all-fields check before the number or routing code is
        // looked at.
        addAccount(accounts, "", "31926819", "601613");
        answer(waitForDialog("Please fill in all fields"));
        SettingsAddAccountFragment add = (SettingsAddAccountFragment) top();
        fillAccount(add, "Olivia Hart", "GB82 WEST 1234 5698 7654 33", "");
        // This differs from the accepted IBAN only in its last digit and is refused.
        answer(waitForDialog("Please enter a valid account number or IBAN"));
        fillAccount(add, "Olivia Hart", "31926819", "");
        // A plain account number needs a sort code or routing number, so the empty field is
        // refused.
        answer(waitForDialog("Please enter a 6-digit sort code or a 9-digit routing number"));
        assertTrue(server.store().table("payout_methods").isEmpty());
    }

    // ---- helpers

    private AccountListFragment openAccount(String mode) {
        // The mode picks owner or renter, which decides the settings entries and payment screens
        // shown.
        signedInAs(OWNER, mode);
        startApp();
        main = followToMain();
        tap(main.findViewById(R.id.tab_account));
        AccountListFragment account = waitForFragment(main, AccountListFragment.class);
        // Waits until the user's name is shown, meaning the profile has loaded.
        waitFor("the account list", () -> texts(account.getView()).contains("Olivia"));
        return account;
    }

    private SettingsFragment openSettings(String mode) {
        tap(openAccount(mode).getView().findViewById(R.id.tvSettings));
        return waitForFragment(main, SettingsFragment.class);
    }

    /** The fragment shown on top of the account tab. */
    private Fragment top() {
        // Returns null while nothing is in the account container.
        return main.getSupportFragmentManager().findFragmentById(R.id.accountContainer);
    }

    private void addCard(SettingsPaymentsRenterFragment cards, String number, String expiry, String cvc) {
        tap(cards.getView().findViewById(R.id.btnAddCard));
        // Waits for the add-card screen before typing, since the tap only queues its opening.
        fillCard(waitForFragment(main, SettingsAddCardFragment.class), number, expiry, cvc);
    }

    private static void fillCard(SettingsAddCardFragment add, String number, String expiry, String cvc) {
        type(add.getView().findViewById(R.id.etCardNumber), number);
        type(add.getView().findViewById(R.id.etExpiry), expiry);
        type(add.getView().findViewById(R.id.etCvc), cvc);
        // Saving runs the form's checks; callers then wait for a dialog or for the stored record.
        tap(add.getView().findViewById(R.id.btnSave));
    }

    private void addAccount(SettingsPaymentsOwnerFragment accounts, String holder, String number, String routing) {
        tap(accounts.getView().findViewById(R.id.btnAddAccount));
        fillAccount(waitForFragment(main, SettingsAddAccountFragment.class), holder, number, routing);
    }

    private static void fillAccount(SettingsAddAccountFragment add, String holder, String number, String routing) {
        type(add.getView().findViewById(R.id.etAccountHolderName), holder);
        type(add.getView().findViewById(R.id.etAccountNumber), number);
        type(add.getView().findViewById(R.id.etRoutingNumber), routing);
        tap(add.getView().findViewById(R.id.btnSave));
    }

    /** The six switches, push then SMS (messages, updates, other), as 1 for on and 0 for off. */
    private static String switches(SettingsNotificationsFragment screen) {
        StringBuilder out = new StringBuilder();
        for (int id : new int[]{R.id.switchMessagesPush, R.id.switchUpdatesPush, R.id.switchOtherPush,
                R.id.switchMessagesSms, R.id.switchUpdatesSms, R.id.switchOtherSms}) {
            // The order of the ids fixes the digit positions the tests compare.
            out.append(((SwitchCompat) screen.getView().findViewById(id)).isChecked() ? '1' : '0');
        }
        return out.toString();
    }

    private static Dialog waitForDialog(String text) {
        // A one-element array lets the polling lambda hand the dialog it last saw back out.
        Dialog[] found = new Dialog[1];
        waitFor("a dialog showing " + text, () -> {
            found[0] = ShadowDialog.getLatestDialog();
            // Only the latest dialog is examined, so an older dialog still showing never satisfies
            // the wait.
            return found[0] != null && found[0].isShowing() && texts(found[0].getWindow().getDecorView()).contains(text);
        });
        return found[0];
    }

    /** Taps the alert's positive button (OK, Yes). */
    private static void answer(Dialog alert) {
        ((AlertDialog) alert).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the click's results, such as closing the dialog or changing screens, run before the
        // test goes on.
        idle();
    }

    /** Opens the row's long-press menu and picks the item. */
    private static void longPressMenu(View row, String item) {
        row.performLongClick();
        // The long-press menu is a framework AlertDialog, unlike the androidx one in answer, and
        // is found by waiting for a dialog showing the item text.
        ListView items = ((android.app.AlertDialog) waitForDialog(item)).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Every entry whose text equals item is clicked; the loop does not stop at the first
            // match.
            if (items.getAdapter().getItem(i).toString().equals(item)) items.performItemClick(null, i, i);
        }
        // Lets the chosen action's server call and screen update finish.
        idle();
    }
}
