/*
 * Checks the main activity's bottom bar and tab hosts for each view mode, and the throttle on
 * quick tab changes. It also covers switching modes through a restart, the alerts dialog driven by
 * user info, push device registration, and two broadcasts the activity reacts to. mainAs signs the
 * owner account in with the given mode and follows the app to the main screen. tab reads the
 * fragment in the main container. The tests treat server user 1 as the signed-in account.
 */
package com.zenrilio.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenrilio.app.AppHarness;
import com.zenrilio.app.R;
import com.zenrilio.app.manager.DataManager;
import com.zenrilio.app.model.user.me.UserInfoData;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.account.AccountListFragment;
import com.zenrilio.app.ui.fragment.account.AccountMainFragment;
import com.zenrilio.app.ui.fragment.account.FreeRentalsHistoryFragment;
import com.zenrilio.app.ui.fragment.dialog.MessageDialogFragment;
import com.zenrilio.app.ui.fragment.owner.mylistings.OwnerMyListingsMainFragment;
import com.zenrilio.app.ui.fragment.renter.booking.BookingMainFragment;
import com.zenrilio.app.ui.fragment.renter.home.HomeMainFragment;
import com.zenrilio.app.ui.fragment.renter.home.NotificationsFragment;
import com.zenrilio.app.ui.fragment.renter.message.MessageMainFragment;
import com.zenrilio.app.util.fleet.sharedpreferences.FLESharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The main screen's bars and tabs per view mode, the mode switch, alerts and push registration. */
public class MainScreenTest extends AppHarness {

    private static final String OWNER = "olivia.hart@rental.example";

    private MainActivity_ mainAs(String viewMode) {
        signedInAs(OWNER, viewMode);
        startApp();
        return followToMain();
    }

    private static Fragment tab(MainActivity_ main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }

    /**
     * Selecting through the bar's id goes through its item listener as a tap would. later() comes
     * first so that, unlike the quick second change in aSecondTapTooSoonIsDropped, this selection
     * is not dropped; idle() lets the transaction finish before the caller checks.
     */
    private static void select(MainActivity_ main, int item) {
        later();
        ((BottomNavigationView) main.findViewById(R.id.bottomBar)).setSelectedItemId(item);
        idle();
    }

    private static Menu bar(MainActivity_ main) {
        return ((BottomNavigationView) main.findViewById(R.id.bottomBar)).getMenu();
    }

    @Test
    public void theRenterBarOpensHomeAndEachTabShowsItsHostReselectingGoesBackToTheRoot() {
        MainActivity_ main = mainAs("renter");
        // Renter mode has four tabs and opens on the home host.
        assertEquals(4, bar(main).size());
        assertNotNull(bar(main).findItem(R.id.tab_home));
        assertTrue(tab(main) instanceof HomeMainFragment);

        select(main, R.id.tab_bookings);
        assertTrue(tab(main) instanceof BookingMainFragment);
        select(main, R.id.tab_message);
        assertTrue(tab(main) instanceof MessageMainFragment);
        select(main, R.id.tab_account);
        assertTrue(tab(main) instanceof AccountMainFragment);

        // Reselecting home after opening notifications from it must return to the home root and
        // remove the notifications fragment.
        select(main, R.id.tab_home);
        later();
        tap(waitForFragment(main, HomeMainFragment.class).getView().findViewById(R.id.ivNotifications));
        assertNotNull(waitForFragment(main, NotificationsFragment.class));
        select(main, R.id.tab_home);
        assertFalse(waitForFragment(main, HomeMainFragment.class).isRemoving());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof NotificationsFragment));
    }

    @Test
    public void aSecondTapTooSoonIsDropped() {
        MainActivity_ main = mainAs("renter");
        select(main, R.id.tab_bookings);
        ((BottomNavigationView) main.findViewById(R.id.bottomBar)).setSelectedItemId(R.id.tab_message);
        idle();
        assertTrue(tab(main) instanceof BookingMainFragment);
    }

    @Test
    public void theOwnerBarOpensMyCars() {
        MainActivity_ main = mainAs("owner");
        // Owner mode has five tabs, one of them the calendar, and opens on the owner's listings.
        assertEquals(5, bar(main).size());
        assertNotNull(bar(main).findItem(R.id.tab_calendar));
        assertTrue(tab(main) instanceof OwnerMyListingsMainFragment);
    }

    @Test
    public void switchingTheViewModeRebuildsTheOtherBarAndTellsTheServerOnce() {
        MainActivity_ main = mainAs("renter");
        select(main, R.id.tab_account);
        AccountListFragment account = waitForFragment(main, AccountListFragment.class);
        // The account list's mode switch stores owner locally and restarts the main activity with
        // an intent that is captured here.
        tap(account.getView().findViewById(R.id.tvModeSwitch));
        Intent restart = nextStarted(MainActivity_.class);
        assertEquals("owner", FLESharedPreferences.getInstance().getViewMode(RuntimeEnvironment.getApplication()));

        // Building an activity from the captured intent plays the restart; that launch must send
        // the mode to the server, setting user 1's view_mode, and set the notifier flag.
        MainActivity_ owner = org.robolectric.Robolectric.buildActivity(MainActivity_.class, restart).setup().get();
        waitFor("the owner bar", () -> bar(owner).size() == 5);
        assertEquals("owner", server.store().user(1).get("view_mode").getAsString());
        assertTrue(FLESharedPreferences.getInstance().getViewModeServerNotifier(owner));

        // A failed call leaves the flag, so the next launch sends the mode again.
        FLESharedPreferences.getInstance().saveViewMode(owner, "visitor");
        FLESharedPreferences.getInstance().viewModeServerNotifier(owner, false);
        MainActivity_ failed = org.robolectric.Robolectric.buildActivity(MainActivity_.class, restart).setup().get();
        waitFor("the bar after the failed call", () -> bar(failed).size() == 5);
        assertFalse(FLESharedPreferences.getInstance().getViewModeServerNotifier(failed));
    }

    @Test
    public void alertsInTheUsersDataShowInADialogAndNoneShowWithoutThem() {
        MainActivity_ main = mainAs("renter");
        // The current object is kept so the wait can tell when a refetch has replaced it.
        UserInfoData before = DataManager.getInstance().getUserInfoData();
        main.sendBroadcast(new Intent("update_user_info"));
        waitFor("the user's data", () -> DataManager.getInstance().getUserInfoData() != before);
        // With no alerts in the user's data no dialog fragment is added.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("messageDialogFragment"));

        JsonObject alert = new JsonObject();
        alert.addProperty("title", "Licence expiring");
        alert.addProperty("message", "Please add your new driving licence.");
        JsonArray alerts = new JsonArray();
        alerts.add(alert);
        // One alert on user 1 makes the next refetch show a dialog whose title and message are
        // consecutive texts.
        server.store().user(1).add("alerts", alerts);
        main.sendBroadcast(new Intent("update_user_info"));
        waitFor("the alerts dialog", () -> main.getSupportFragmentManager().findFragmentByTag("messageDialogFragment") instanceof MessageDialogFragment);
        assertTrue(String.join("\n", texts(((MessageDialogFragment) main.getSupportFragmentManager().findFragmentByTag("messageDialogFragment"))
                .getDialog().getWindow().getDecorView())).contains("Licence expiring\nPlease add your new driving licence."));
    }

    @Test
    public void thePushTokenReachesTheServer() {
        mainAs("renter");
        // Registration is seen as a devices row for user 1 on the server.
        waitFor("the device", () -> !server.store().where("devices", "user_id", 1).isEmpty());
    }

    @Test
    public void theSelectTabAndHandleIntentBroadcastsDoWhatTheActivitySays() {
        MainActivity_ main = mainAs("renter");
        later();
        // select_tab takes a bar item id in tab_id and switches to that tab.
        main.sendBroadcast(new Intent("select_tab").putExtra("tab_id", R.id.tab_bookings));
        idle();
        assertTrue(tab(main) instanceof BookingMainFragment);

        // handle_intent makes the activity act on its current intent, so a credit_awarded type set
        // on it opens the free rentals history.
        main.setIntent(new Intent(main, MainActivity_.class).putExtra("notification_type", "credit_awarded"));
        main.sendBroadcast(new Intent("handle_intent"));
        assertNotNull(waitForFragment(main, FreeRentalsHistoryFragment.class));
    }
}
