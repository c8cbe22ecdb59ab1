/*
 * Exercises the like heart from the home feed and from the search results against the server's
 * wish_lists table. Each test taps a heart and answers the confirm dialogs by their exact wording.
 * It then checks both the heart's drawable (like for empty, liked for filled) and the listing_ids
 * stored for the renter. The tests read listing_ids from the same JsonObject before and after an
 * action, so they expect the store to change those rows in place.
 */
package com.zenrilio.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.zenrilio.app.R;
import com.zenrilio.app.ui.fragment.renter.home.HomeFeedFragment;
import com.zenrilio.app.ui.fragment.renter.search.SearchLocationFragment;
import com.zenrilio.app.ui.fragment.renter.search.SearchResultFragment;
import com.zenrilio.app.ui.fragment.renter.search.WishListFragment;

import org.junit.Test;

import java.util.List;

/** The heart on a car of the home feed: into a new wish list, and out again. */
public class LikeCarTest extends RenterHomeHarness {

    @Test
    public void aCarGoesIntoANewWishListAndOutAgain() {
        HomeFeedFragment feed = waitForFragment(main, HomeFeedFragment.class);
        // No wish list holds the first nearby car yet, so its heart starts empty.
        ImageView heart = firstHeart(feed);
        assertTrue(shows(heart, R.drawable.like));

        tap(heart);
        WishListFragment picker = waitForFragment(main, WishListFragment.class);
        tap(picker.getView().findViewById(R.id.ivAddCancel));
        later();
        // Saving before any name is typed is refused with a prompt; the test answers that prompt
        // and only then fills in the name.
        tap(picker.getView().findViewById(R.id.tvSave));
        answer("Enter a wish list name", DialogInterface.BUTTON_POSITIVE);
        type(picker.getView().findViewById(R.id.etListName), "Weekend");
        tap(picker.getView().findViewById(R.id.tvSave));
        answer("Do you want to create the wish list Weekend?", DialogInterface.BUTTON_POSITIVE);

        View folders = picker.getView().findViewById(R.id.rvWishListFolders);
        waitFor("the new list", () -> texts(folders).contains("Weekend"));
        // A freshly created list holds nothing and shows its count as 0 cars.
        assertTrue(texts(folders).contains("0 cars"));
        // The new list is the picker's only row, so position 0 is it.
        tap(item(folders, 0));
        answer("Do you want to add Toyota Corolla to Weekend?", DialogInterface.BUTTON_POSITIVE);
        waitFor("the picker to close", () -> !picker.isAdded());
        waitFor("the heart to fill", () -> shows(heart, R.drawable.liked));
        // The first nearby car is listing 101, so after the add the renter's single list holds
        // exactly [101].
        List<JsonObject> lists = server.store().where("wish_lists", "user_id", renterId);
        assertEquals("[101]", lists.get(0).get("listing_ids").toString());

        // A tap on a filled heart asks to remove the car rather than opening the picker.
        tap(heart);
        answer("Remove this listing from your wish list(s)?", DialogInterface.BUTTON_POSITIVE);
        waitFor("the heart to empty", () -> shows(heart, R.drawable.like));
        // Same row object as above, read again: the removal has emptied its listing_ids.
        assertEquals("[]", lists.get(0).get("listing_ids").toString());
    }

    @Test
    public void unlikingOnTheFeedTakesTheCarOutOfEveryList() {
        // Both lists hold listings 101 and 102, so the first nearby car, 101, starts out liked.
        JsonObject[] lists = new JsonObject[2];
        for (int i = 0; i < 2; i++) {
            lists[i] = new JsonObject();
            lists[i].addProperty("user_id", renterId);
            lists[i].addProperty("name", "List " + i);
            lists[i].add("listing_ids", com.google.gson.JsonParser.parseString("[101, 102]"));
            server.store().insert("wish_lists", lists[i]);
        }
        HomeFeedFragment feed = waitForFragment(main, HomeFeedFragment.class);
        // The lists came after the feed loaded: a pull shows them.
        SwipeRefreshLayout refresh = feed.getView().findViewById(R.id.swipeRefreshLayout);
        pullToRefresh(refresh);
        // Each feed that comes in rebinds the rows, so the heart is looked up afresh.
        waitFor("the filled heart", () -> shows(firstHeart(feed), R.drawable.liked));

        tap(firstHeart(feed));
        answer("Remove this listing from your wish list(s)?", DialogInterface.BUTTON_POSITIVE);
        waitFor("the heart to empty", () -> shows(firstHeart(feed), R.drawable.like));
        // Unliking from the feed drops 101 from every list that holds it and keeps 102, so each
        // list becomes [102].
        waitFor("both lists to let go", () -> lists[0].get("listing_ids").toString().equals("[102]")
                && lists[1].get("listing_ids").toString().equals("[102]"));
    }

    @Test
    public void aLikeOnTheResultsLeavesTheOtherCarsOfTheFeedAlone() {
        // Two empty lists, which become picker rows 0 and 1, so each like below lands in a known
        // list.
        JsonObject[] lists = new JsonObject[2];
        String[] names = {"Weekend", "Road trip"};
        for (int i = 0; i < 2; i++) {
            lists[i] = new JsonObject();
            lists[i].addProperty("user_id", renterId);
            lists[i].addProperty("name", names[i]);
            lists[i].add("listing_ids", new com.google.gson.JsonArray());
            server.store().insert("wish_lists", lists[i]);
        }
        HomeFeedFragment feed = waitForFragment(main, HomeFeedFragment.class);
        ImageView heart = firstHeart(feed);
        tap(heart);
        intoList(0, "Do you want to add Toyota Corolla to Weekend?");
        waitFor("the heart to fill", () -> shows(heart, R.drawable.liked));

        // Path to the results: the search bar, a location query for London, the first place found,
        // then its cars, where listing 102 is row 1.
        tap(feed.getView().findViewById(R.id.rlSearch));
        SearchLocationFragment places = waitForFragment(main, SearchLocationFragment.class);
        View found = places.getView().findViewById(R.id.rvResults);
        ((SearchView) places.getView().findViewById(R.id.searchView)).setQuery("London", false);
        tap(item(found, 0));
        SearchResultFragment results = waitForFragment(main, SearchResultFragment.class);
        View cars = results.getView().findViewById(R.id.recyclerView);
        waitFor("the Golf", () -> texts(item(cars, 1)).contains("Volkswagen Golf"));
        tap(item(cars, 1).findViewById(R.id.ivLike));
        intoList(1, "Do you want to add Volkswagen Golf to Road trip?");
        waitFor("the Golf in Road trip", () -> lists[1].get("listing_ids").toString().equals("[102]"));
        // Backing out of the results and the location search returns to the home feed, whose heart
        // reference is used again.
        tap(results.getView().findViewById(R.id.ivBack));
        tap(waitForFragment(main, SearchLocationFragment.class).getView().findViewById(R.id.ivBack));

        // Unliking listing 101 on the feed must touch only the list holding it; the like made on
        // the results keeps 102 in the second list.
        tap(heart);
        answer("Remove this listing from your wish list(s)?", DialogInterface.BUTTON_POSITIVE);
        waitFor("the heart to empty", () -> shows(heart, R.drawable.like));
        assertEquals("[]", lists[0].get("listing_ids").toString());
        assertEquals("[102]", lists[1].get("listing_ids").toString());
    }

    /** The heart of the feed's first nearby car, as the rows are bound now. */
    private static ImageView firstHeart(HomeFeedFragment feed) {
        // Row 0 of the home feed holds a nested list of nearby cars; the like icon of its first
        // item is returned. A new feed rebinds the rows, so callers look it up again after each
        // refresh instead of keeping the view.
        View nearby = item(feed.getView().findViewById(R.id.rvHomeFeed), 0).findViewById(R.id.rvItems);
        return item(nearby, 0).findViewById(R.id.ivLike);
    }

    /** Picks the picker's wish list at the position and confirms. */
    private void intoList(int position, String question) {
        // Waits for the picker to open, taps the row and answers the question. It then waits for
        // the fragment to detach, so the caller's next step acts on the screen underneath.
        WishListFragment picker = waitForFragment(main, WishListFragment.class);
        tap(item(picker.getView().findViewById(R.id.rvWishListFolders), position));
        answer(question, DialogInterface.BUTTON_POSITIVE);
        waitFor("the picker to close", () -> !picker.isAdded());
    }
}
