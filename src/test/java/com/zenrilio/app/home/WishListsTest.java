/*
 * Walks the account tab's wish lists against rows inserted into the server's wish_lists table. It
 * covers the lists with their car counts, one list's cars, unliking a car there and deleting a
 * list by long press. wishList inserts a list for the renter holding the given listing ids in
 * order and returns the stored row. The test reads that row's listing_ids after each action.
 */
package com.zenrilio.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.fragment.account.AccountListFragment;
import com.zenrilio.app.ui.fragment.account.WishListResultFragment;
import com.zenrilio.app.ui.fragment.account.WishListsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The wish lists from the account tab: the lists, a list's cars, a car out, a list deleted. */
public class WishListsTest extends RenterHomeHarness {

    private JsonObject wishList(String name, long... listingIds) {
        JsonObject wishList = new JsonObject();
        wishList.addProperty("user_id", renterId);
        wishList.addProperty("name", name);
        JsonArray ids = new JsonArray();
        for (long id : listingIds) ids.add(id);
        wishList.add("listing_ids", ids);
        return server.store().insert("wish_lists", wishList);
    }

    private static int count(View list) {
        // Counts adapter items, so rows not yet laid out are included.
        return ((RecyclerView) list).getAdapter().getItemCount();
    }

    @Test
    public void showsTheListsAndTheirCarsTakesACarOutAndDeletesAList() {
        // Listing 101 is in both lists, so the removal below shows whether it reaches only the
        // open list.
        JsonObject weekend = wishList("Weekend", 101, 102);
        JsonObject dublin = wishList("Dublin", 103, 101);

        tap(main.findViewById(R.id.tab_account));
        AccountListFragment account = waitForFragment(main, AccountListFragment.class);
        tap(account.getView().findViewById(R.id.tvWishLists));
        WishListsFragment lists = waitForFragment(main, WishListsFragment.class);
        View rows = lists.getView().findViewById(R.id.rvWishLists);
        waitFor("the lists", () -> texts(rows).contains("Dublin"));
        // Texts alternate name and count, in insertion order.
        assertEquals("[Weekend, 2 cars, Dublin, 2 cars]", texts(rows).toString());

        tap(item(rows, 0));
        WishListResultFragment cars = waitForFragment(main, WishListResultFragment.class);
        View carRows = cars.getView().findViewById(R.id.rvWishList);
        waitFor("the cars", () -> count(carRows) == 2);
        assertTrue(texts(carRows).contains("Toyota Corolla"));

        // The first car row is listing 101; removing it leaves 102 as the only car.
        tap(item(carRows, 0).findViewById(R.id.ivLike));
        answer("Remove this listing from your wish list(s)?", DialogInterface.BUTTON_POSITIVE);
        waitFor("the car to go", () -> count(carRows) == 1 && texts(carRows).contains("Volkswagen Golf"));
        // Out of this list only.
        assertEquals("[102]", weekend.get("listing_ids").toString());
        assertEquals("[103,101]", dublin.get("listing_ids").toString());
        // The removal is also announced by an application broadcast with the
        // delete_update_listings action.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .map(Intent::getAction).anyMatch("delete_update_listings"::equals));

        tap(cars.getView().findViewById(R.id.ivBack));
        // Back on the lists screen the count follows the removal, using the singular form for one
        // car.
        waitFor("the count to follow", () -> texts(rows).toString().equals("[Weekend, 1 car, Dublin, 2 cars]"));
        // A long press on a row asks to delete that list; row 1 is the second list inserted.
        item(rows, 1).performLongClick();
        answer("Do you want to delete this wish list?", DialogInterface.BUTTON_POSITIVE);
        waitFor("the list to go", () -> !texts(rows).contains("Dublin"));
        assertFalse(server.store().table("wish_lists").containsKey(dublin.get("id").getAsLong()));
    }
}
