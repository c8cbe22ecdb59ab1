/*
 * Base for the vendor build's tests. Before each test it turns the vendor build on, signIn keeps
 * the main screen it reaches in main, and helpers open a loaded account tab and make a customer
 * with the vendor's customer permissions.
 */
package com.zenrilio.app.vendor;

import com.zenrilio.app.R;
import com.zenrilio.app.account.AccountTestBase;
import com.zenrilio.app.ui.activity.main.MainActivity_;
import com.zenrilio.app.ui.fragment.account.AccountListFragment;
import com.zenrilio.app.util.fleet.FLEUtils;
import com.zenrilio.standin.VendorApi;

import org.junit.Before;

/** The vendor build's tests: the setting is set for each test (AppHarness clears it after). */
public abstract class VendorTestBase extends AccountTestBase {

    /** A member of the vendor's staff at King's Cross, allowed to swap locations (seed). */
    protected static final String STAFF = "maya.byrne@fleet.example";

    @Before
    public void vendorBuild() {
        useVendorBuild();
    }

    @Override
    protected MainActivity_ signIn(String email, String password) {
        return main = super.signIn(email, password);
    }

    /** The account tab of the main screen, once it shows the user. */
    protected AccountListFragment openAccountTabOf(MainActivity_ main) {
        tap(main.findViewById(R.id.tab_account));
        AccountListFragment list = waitForFragment(main, AccountListFragment.class);
        // The tab shows before the user has loaded, and an empty name means the data is not bound
        // yet.
        waitFor("the user", () -> text(list, R.id.tvName).length() > 0);
        return list;
    }

    /** A customer of the vendor, as its app signs one up: the vendor's customer permissions; answers the email. */
    protected String customer(String first) {
        String email = newUser(first);
        // deepCopy gives the user its own copy, so a later change to either permissions object
        // does not reach the other.
        user(email).add("permissions", VendorApi.vendor(server.store(), FLEUtils.getVendorId()).get("customer_permissions").deepCopy());
        return email;
    }
}
