// Part of the API stand-in (stubs/): how a listing document looks to the user who asks for it.
// Every area that answers with listings (home feed, search, details, wish lists, owner's cars)
// goes through view(), so per-user fields are worked out in one place.
package com.zenrilio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ListingViews {

    private ListingViews() {
    }

    /**
     * A copy of the listing as the user sees it: "wish_lists" holds the ids of that user's wish
     * lists (table "wish_lists": {id, user_id, name, listing_ids: [...]}) that contain it.
     */
    static JsonObject view(Store store, JsonObject listing, Long userId) {
        JsonObject view = listing.deepCopy();
        JsonArray wishLists = new JsonArray();
        if (userId != null) {
            long id = listing.get("id").getAsLong();
            for (JsonObject wishList : store.where("wish_lists", "user_id", userId)) {
                for (JsonElement listingId : wishList.getAsJsonArray("listing_ids")) {
                    if (listingId.getAsLong() == id) wishLists.add(wishList.get("id"));
                }
            }
        }
        view.add("wish_lists", wishLists);
        return view;
    }
}
