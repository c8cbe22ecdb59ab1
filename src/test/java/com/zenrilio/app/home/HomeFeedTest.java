/*
 * Loads the renter's home feed once and checks that its nearby section lists the expected cars and
 * leaves out one other car. It then empties the server's listings and pulls to refresh. After the
 * refresh the list should be swapped for the empty state.
 */
package com.zenrilio.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenrilio.app.R;
import com.zenrilio.app.ui.fragment.renter.home.HomeFeedFragment;

import org.junit.Test;

import java.util.List;

/** The renter's home tab: the cars near the user, in sections, refreshed by a pull. */
public class HomeFeedTest extends RenterHomeHarness {

    @Test
    public void showsTheCarsNearTheUserAndRefreshesOnAPull() {
        HomeFeedFragment feed = waitForFragment(main, HomeFeedFragment.class);
        View list = feed.getView().findViewById(R.id.rvHomeFeed);
        // The cars near the device's location (King's Cross).
        waitFor("the feed", () -> texts(list).contains("Toyota Corolla"));
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("Cars near you") && shown.contains("Volkswagen Golf"));
        // A car that exists on the server but must not appear in the nearby section for this
        // device location.
        assertFalse(shown.contains("Ford Focus"));

        // Clearing the listings table makes the next fetch return nothing, which is what drives
        // the empty state checked after the pull.
        server.store().table("listings").clear();
        pullToRefresh(feed.getView().findViewById(R.id.swipeRefreshLayout));
        waitFor("the empty state", () -> feed.getView().findViewById(R.id.emptyState).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }
}
