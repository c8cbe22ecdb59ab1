// Part of the API stand-in (stubs/): the renter's home. GET /home-feed?latitude&longitude (the cars
// near a point, as model/home), GET /users/me/notifications (paged, newest first; table
// "notifications": {id, user_id, text, type, created_at, resource}), the wish lists under
// /users/me/wish-lists (table "wish_lists": {id, user_id, name, listing_ids}), and GET
// /listings/{listingId}, which the wish list picker reads back after an add.
package com.zenrilio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HomeApi {

    /** How far a car may be from the point asked for to count as near, in km. */
    static final double NEARBY_KM = 50;

    private HomeApi() {
    }

    public static void register(Router router) {
        router.get("/home-feed", HomeApi::getHomeFeed);
        router.get("/users/me/notifications", HomeApi::getNotifications);
        router.get("/users/me/wish-lists", HomeApi::getWishLists);
        router.post("/users/me/wish-lists", HomeApi::addWishList);
        router.delete("/users/me/wish-lists/{wishListId}", r -> {
            r.store.table("wish_lists").remove(wishList(r).get("id").getAsLong());
            return Reply.empty("Wish list deleted");
        });
        router.get("/users/me/wish-lists/{wishListId}/listings", HomeApi::getWishListListings);
        router.post("/users/me/wish-lists/{wishListId}/listings", HomeApi::addWishListListing);
        router.delete("/users/me/wish-lists/{wishListId}/listings/{listingId}", HomeApi::deleteWishListListing);
        router.get("/listings/{listingId}", r -> Reply.ok("listing",
                ListingViews.view(r.store, listing(r.store, r.longParam("listingId")), r.userId())));
    }

    /**
     * The cars within NEARBY_KM of the point, nearest first, as "home_nearby"; the same cars again
     * in one collection per body type.
     */
    static Reply getHomeFeed(Request request) {
        long userId = request.userId();
        double latitude = number(request, "latitude");
        double longitude = number(request, "longitude");
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject listing : request.store.table("listings").values()) {
            JsonObject location = listing.getAsJsonObject("location");
            if (location != null && km(latitude, longitude, location) <= NEARBY_KM) near.add(listing);
        }
        near.sort(Comparator.comparingDouble(l -> km(latitude, longitude, l.getAsJsonObject("location"))));

        Map<String, JsonArray> byBody = new LinkedHashMap<>();
        JsonArray nearby = new JsonArray();
        for (JsonObject listing : near) {
            JsonObject object = homeObject(ListingViews.view(request.store, listing, userId));
            nearby.add(object);
            byBody.computeIfAbsent(body(listing), k -> new JsonArray()).add(object.deepCopy());
        }
        JsonArray collections = new JsonArray();
        for (Map.Entry<String, JsonArray> entry : byBody.entrySet()) collections.add(collection(entry.getKey(), entry.getValue()));
        JsonObject feed = new JsonObject();
        feed.add("home_nearby", collection("Cars near you", nearby));
        feed.add("collections", collections);
        return Reply.ok("home_feed", feed);
    }

    /** The page (limit, offset) of the user's notifications, newest first. */
    static Reply getNotifications(Request request) {
        List<JsonObject> mine = request.store.where("notifications", "user_id", request.userId());
        mine.sort(Comparator.comparingLong((JsonObject n) -> n.get("created_at").getAsLong())
                .thenComparingLong(n -> n.get("id").getAsLong()).reversed());
        long offset = request.query("offset") == null ? 0 : Long.parseLong(request.query("offset"));
        long limit = request.query("limit") == null ? mine.size() : Long.parseLong(request.query("limit"));
        JsonArray page = new JsonArray();
        for (JsonObject notification : mine.stream().skip(offset).limit(limit).toList()) {
            JsonObject view = notification.deepCopy();
            view.remove("user_id");
            page.add(view);
        }
        return Reply.ok("notifications", page);
    }

    static Reply getWishLists(Request request) {
        long userId = request.userId();
        JsonArray lists = new JsonArray();
        for (JsonObject wishList : request.store.where("wish_lists", "user_id", userId)) {
            JsonArray listings = listings(request.store, wishList, userId);
            JsonObject view = new JsonObject();
            view.add("id", wishList.get("id"));
            view.add("name", wishList.get("name"));
            view.addProperty("listings_count", listings.size());
            view.add("listings", listings);
            lists.add(view);
        }
        return Reply.ok("wish_lists", lists);
    }

    static Reply addWishList(Request request) {
        long userId = request.userId();
        String name = Store.string(request.bodyObject("wish_list"), "name");
        if (name == null) throw ApiException.invalid("Name can't be blank");
        JsonObject wishList = new JsonObject();
        wishList.addProperty("user_id", userId);
        wishList.addProperty("name", name);
        wishList.add("listing_ids", new JsonArray());
        request.store.insert("wish_lists", wishList);
        return Reply.empty("Wish list created");
    }

    static Reply getWishListListings(Request request) {
        JsonArray listings = listings(request.store, wishList(request), request.userId());
        JsonObject data = new JsonObject();
        data.add("listings", listings);
        data.addProperty("total_count", listings.size());
        return Reply.ok(data);
    }

    /** Adds a car to the list; a car already in it stays there once. */
    static Reply addWishListListing(Request request) {
        JsonObject wishList = wishList(request);
        JsonElement listingId = request.bodyObject("wish_list_listing").get("listing_id");
        if (listingId == null || listingId.isJsonNull()) throw ApiException.invalid("Listing can't be blank");
        listing(request.store, listingId.getAsLong());
        JsonArray ids = wishList.getAsJsonArray("listing_ids");
        if (indexOf(ids, listingId.getAsLong()) < 0) ids.add(listingId.getAsLong());
        return Reply.empty("Added to " + wishList.get("name").getAsString());
    }

    static Reply deleteWishListListing(Request request) {
        JsonObject wishList = wishList(request);
        JsonArray ids = wishList.getAsJsonArray("listing_ids");
        int index = indexOf(ids, request.longParam("listingId"));
        if (index < 0) throw ApiException.notFound("This car isn't in " + wishList.get("name").getAsString());
        ids.remove(index);
        return Reply.empty("Removed from " + wishList.get("name").getAsString());
    }

    /** The signed-in user's wish list of the path; 404 for another user's. */
    private static JsonObject wishList(Request request) {
        JsonObject wishList = request.store.table("wish_lists").get(request.longParam("wishListId"));
        if (wishList == null || wishList.get("user_id").getAsLong() != request.userId()) {
            throw ApiException.notFound("No wish list " + request.param("wishListId"));
        }
        return wishList;
    }

    private static JsonObject listing(Store store, long id) {
        JsonObject listing = store.table("listings").get(id);
        if (listing == null) throw ApiException.notFound("No listing " + id);
        return listing;
    }

    /** The list's cars that still exist, as the user sees them. */
    private static JsonArray listings(Store store, JsonObject wishList, long userId) {
        JsonArray listings = new JsonArray();
        for (JsonElement id : wishList.getAsJsonArray("listing_ids")) {
            JsonObject listing = store.table("listings").get(id.getAsLong());
            if (listing != null) listings.add(ListingViews.view(store, listing, userId));
        }
        return listings;
    }

    private static int indexOf(JsonArray ids, long id) {
        for (int i = 0; i < ids.size(); i++) if (ids.get(i).getAsLong() == id) return i;
        return -1;
    }

    /** A card of the feed (model/home/HomeObject) from a listing as the user sees it. */
    private static JsonObject homeObject(JsonObject listing) {
        JsonObject variant = listing.getAsJsonObject("variant");
        JsonObject object = new JsonObject();
        object.add("id", listing.get("id"));
        object.add("make", variant.getAsJsonObject("make").get("name"));
        object.add("model", variant.getAsJsonObject("model").get("name"));
        object.add("year", variant.getAsJsonObject("year").get("year"));
        object.add("currency", listing.getAsJsonObject("country_configuration").getAsJsonObject("country").get("currency"));
        for (String key : new String[]{"price", "monthly_price", "rating", "total_reviews", "gallery", "user",
                "owner_listings_average_rating", "wish_lists"}) {
            if (Store.has(listing, key)) object.add(key, listing.get(key));
        }
        object.addProperty("spotlighted", Store.has(listing, "promotion_available") && listing.get("promotion_available").getAsBoolean()
                && Store.has(listing, "current_spotlight"));
        return object;
    }

    private static JsonObject collection(String name, JsonArray objects) {
        JsonObject collection = new JsonObject();
        collection.addProperty("name", name);
        collection.addProperty("object_type", "Listing");
        collection.add("objects", objects);
        return collection;
    }

    private static String body(JsonObject listing) {
        JsonObject body = listing.getAsJsonObject("variant").getAsJsonObject("body");
        return body == null ? "Other cars" : body.get("name").getAsString();
    }

    private static double number(Request request, String name) {
        try {
            return Double.parseDouble(request.query(name));
        } catch (NullPointerException | NumberFormatException e) {
            throw ApiException.invalid("Missing or bad " + name);
        }
    }

    /** Great-circle distance in km from the point to a {latitude, longitude}. */
    private static double km(double latitude, double longitude, JsonObject to) {
        double lat1 = Math.toRadians(latitude), lat2 = Math.toRadians(to.get("latitude").getAsDouble());
        double dLat = lat2 - lat1, dLon = Math.toRadians(to.get("longitude").getAsDouble() - longitude);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
