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
     * lists (table "wish_lists": {id, user_id, name, listing_ids: [...]}) that contain it; the
     * amenities carry their names, and the owner is their public profile as it is now
     * (ListingApi.publicUser), with the car's vendor location and its review figures.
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
        for (JsonElement amenity : view.has("amenities") ? view.getAsJsonArray("amenities") : new JsonArray()) {
            for (JsonElement known : store.data("amenities").getAsJsonArray()) {
                JsonObject named = known.getAsJsonObject();
                if (named.get("id").equals(amenity.getAsJsonObject().get("id"))) amenity.getAsJsonObject().add("name", named.get("name"));
            }
        }
        JsonObject owner = view.getAsJsonObject("user");
        if (owner != null && store.user(owner.get("id").getAsLong()) != null) {
            JsonObject profile = ListingApi.publicUser(store, store.user(owner.get("id").getAsLong()));
            if (owner.has("vendor_location")) {
                JsonObject location = owner.getAsJsonObject("vendor_location");
                ListingApi.reviewed(store, location, "vendor_location_id", location.get("id").getAsLong());
                profile.add("vendor_location", location);
            }
            view.add("user", profile);
        }
        return view;
    }
}
