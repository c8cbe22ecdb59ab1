// Part of the API stand-in (stubs/): what a renter sees around a car. POST /listings/{listingId}/views
// (table "listing_views": {listing_id, user_id, created_at}); the reviews of a car, of an owner, of
// a renter and of a vendor location; an owner's public profile, GET /users/{userId}?vendor_location_id,
// and their cars, GET /users/{userId}/listings?limit&offset&vendor_location_id.
// Table "reviews": {id, type: "listing" (a renter's of a car and its owner) or "renter" (an owner's
// of a renter), listing_id, user_id (who is reviewed: the car's owner or the renter),
// vendor_location_id (the car's, if any), booking_id, feedback, options: [{slug, rating}],
// reviewer: {id, first_name, images (no urls without a picture), vendor_location}, created_at};
// the app reads a row as model/listing/Review. The figures (count, rating, average per option)
// are worked out from the rows; addReview is how reviews come in.
package com.zenrilio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class ListingApi {

    /** How many of an owner's cars the profile carries; the rest are paged from /users/{id}/listings. */
    static final int PROFILE_LISTINGS = 2;

    private ListingApi() {
    }

    public static void register(Router router) {
        router.post("/listings/{listingId}/views", ListingApi::listingSeen);
        router.get("/listings/{listingId}/reviews", r -> reviews(r, "listing", "listing_id", listing(r).get("id").getAsLong()));
        router.get("/users/{userId}/reviews", r -> reviews(r, "listing", "user_id", user(r).get("id").getAsLong()));
        router.get("/users/{userId}/renter-reviews", r -> reviews(r, "renter", "user_id", user(r).get("id").getAsLong()));
        router.get("/vendors/{vendorId}/locations/{vendorLocationId}/reviews",
                r -> reviews(r, "listing", "vendor_location_id", vendorLocation(r, r.longParam("vendorLocationId")).get("id").getAsLong()));
        router.get("/users/{userId}", ListingApi::getUserInfoForId);
        router.get("/users/{userId}/listings", ListingApi::getUserListings);
    }

    static Reply listingSeen(Request r) {
        JsonObject view = new JsonObject();
        view.add("listing_id", listing(r).get("id"));
        view.addProperty("user_id", r.userId());
        view.addProperty("created_at", Store.now());
        r.store.insert("listing_views", view);
        return Reply.empty("Listing viewed");
    }

    /**
     * Stores a review (AddReviewRequest's "review": feedback, booking_id, options) by the reviewer
     * of a car (type "listing", subjectId the listing's id) or of a renter (type "renter",
     * subjectId the user's id), and sets the car's rating, total_reviews and latest review.
     */
    public static JsonObject addReview(Store store, long reviewerId, String type, long subjectId, JsonObject review) {
        JsonObject row = new JsonObject();
        row.addProperty("type", type);
        JsonObject listing = null;
        if (type.equals("listing")) {
            listing = store.table("listings").get(subjectId);
            if (listing == null) throw ApiException.notFound("No listing " + subjectId);
            JsonObject owner = listing.getAsJsonObject("user");
            row.addProperty("listing_id", subjectId);
            row.add("user_id", owner.get("id"));
            if (Store.has(owner, "vendor_location")) row.add("vendor_location_id", owner.getAsJsonObject("vendor_location").get("id"));
        } else {
            if (store.user(subjectId) == null) throw ApiException.notFound("No user " + subjectId);
            row.addProperty("user_id", subjectId);
        }
        String feedback = Store.string(review, "feedback");
        if (feedback == null) throw ApiException.invalid("Feedback can't be blank");
        row.addProperty("feedback", feedback);
        row.add("booking_id", review.get("booking_id"));
        row.add("options", review.has("options") ? review.getAsJsonArray("options").deepCopy() : new JsonArray());
        JsonObject reviewer = new JsonObject();
        for (String key : new String[]{"id", "first_name", "images", "vendor_location"}) {
            if (Store.has(store.user(reviewerId), key)) reviewer.add(key, store.user(reviewerId).get(key).deepCopy());
        }
        if (!reviewer.has("images")) reviewer.add("images", new JsonObject());
        row.add("reviewer", reviewer);
        row.addProperty("created_at", Store.now());
        store.insert("reviews", row);
        if (listing != null) {
            List<JsonObject> rows = rows(store, "listing", "listing_id", subjectId);
            JsonObject summary = summary(store, "listing", rows);
            listing.add("rating", summary.get("rating"));
            listing.add("total_reviews", summary.get("total_reviews"));
            listing.add("review", view(rows.get(0)));
        }
        return row;
    }

    /** ReviewsData of the rows of the type whose key holds the id, newest first. */
    private static Reply reviews(Request r, String type, String key, long id) {
        r.user();
        List<JsonObject> rows = rows(r.store, type, key, id);
        JsonArray reviews = new JsonArray();
        for (JsonObject row : rows) reviews.add(view(row));
        JsonObject data = new JsonObject();
        data.add("metadata", summary(r.store, type, rows));
        data.add("reviews", reviews);
        return Reply.ok(data);
    }

    /** The reviews of the type whose key holds the id, newest first. */
    static List<JsonObject> rows(Store store, String type, String key, long id) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.where("reviews", key, id)) if (row.get("type").getAsString().equals(type)) rows.add(row);
        rows.sort(Comparator.comparingLong((JsonObject row) -> row.get("created_at").getAsLong())
                .thenComparingLong(row -> row.get("id").getAsLong()).reversed());
        return rows;
    }

    /**
     * ReviewsMetadata: total_reviews; rating, the mean of the reviews' ratings (each the mean of its
     * options), to one decimal; average_ratings, per option of the configuration's list for the
     * type that the rows rate, its mean rounded to whole stars.
     */
    static JsonObject summary(Store store, String type, List<JsonObject> rows) {
        double sum = 0;
        int rated = 0;
        for (JsonObject row : rows) {
            JsonArray options = row.getAsJsonArray("options");
            if (options.size() == 0) continue;
            double own = 0;
            for (JsonElement option : options) own += option.getAsJsonObject().get("rating").getAsDouble();
            sum += own / options.size();
            rated++;
        }
        JsonArray averages = new JsonArray();
        String list = type.equals("renter") ? "renter_review_options" : "review_options";
        for (JsonElement item : store.configuration().getAsJsonArray(list)) {
            String slug = item.getAsJsonObject().get("slug").getAsString();
            double optionSum = 0;
            int count = 0;
            for (JsonObject row : rows) {
                for (JsonElement option : row.getAsJsonArray("options")) {
                    if (slug.equals(Store.string(option.getAsJsonObject(), "slug"))) {
                        optionSum += option.getAsJsonObject().get("rating").getAsDouble();
                        count++;
                    }
                }
            }
            if (count == 0) continue;
            JsonObject average = item.getAsJsonObject().deepCopy();
            average.addProperty("rating", Math.round(optionSum / count));
            averages.add(average);
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("total_reviews", rows.size());
        summary.addProperty("rating", rated == 0 ? 0.0 : Math.round(sum / rated * 10) / 10.0);
        summary.add("average_ratings", averages);
        return summary;
    }

    /** A row as model/listing/Review. */
    static JsonObject view(JsonObject row) {
        JsonObject review = new JsonObject();
        for (String key : new String[]{"created_at", "feedback", "reviewer"}) review.add(key, row.get(key).deepCopy());
        return review;
    }

    /**
     * What anyone may see of a user: name, about, picture, acceptance rating, and as an owner the
     * count and rating of the reviews of their cars (owner_review_summary) and the latest one.
     */
    static JsonObject publicUser(Store store, JsonObject user) {
        JsonObject view = new JsonObject();
        for (String key : new String[]{"id", "first_name", "last_name", "description", "location", "acceptance_rating", "images"}) {
            if (Store.has(user, key)) view.add(key, user.get(key).deepCopy());
        }
        // Without a picture of their own, the urls are empty and the app shows its placeholder.
        if (!view.has("images")) view.add("images", new JsonObject());
        reviewed(store, view, "user_id", user.get("id").getAsLong());
        return view;
    }

    /** Adds owner_review_summary and review (the latest, if any) of the car reviews whose key holds id. */
    static void reviewed(Store store, JsonObject into, String key, long id) {
        List<JsonObject> rows = rows(store, "listing", key, id);
        JsonObject summary = summary(store, "listing", rows);
        summary.remove("average_ratings");
        into.add("owner_review_summary", summary);
        if (!rows.isEmpty()) into.add("review", view(rows.get(0)));
    }

    /** UserInfoData of another user; with vendor_location_id, their vendor location's profile too. */
    static Reply getUserInfoForId(Request r) {
        JsonObject user = user(r);
        JsonObject view = publicUser(r.store, user);
        List<JsonObject> listings = listings(r, user, null);
        view.addProperty("listing_count", listings.size());
        view.add("listings", page(r, listings, 0, PROFILE_LISTINGS));
        Long locationId = number(r.query("vendor_location_id"));
        if (locationId != null) {
            JsonObject location = vendorLocation(r, locationId).deepCopy();
            List<JsonObject> own = listings(r, user, locationId);
            location.addProperty("listing_count", own.size());
            location.add("listings", page(r, own, 0, PROFILE_LISTINGS));
            reviewed(r.store, location, "vendor_location_id", locationId);
            view.add("vendor_location", location);
        }
        return Reply.ok("user", view);
    }

    /** ListingsData: a page (?limit, ?offset) of the user's cars, of one vendor location if a number is sent. */
    static Reply getUserListings(Request r) {
        List<JsonObject> listings = listings(r, user(r), number(r.query("vendor_location_id")));
        int offset = r.query("offset") == null ? 0 : Integer.parseInt(r.query("offset"));
        int limit = r.query("limit") == null ? listings.size() : Integer.parseInt(r.query("limit"));
        JsonObject data = new JsonObject();
        data.add("listings", page(r, listings, offset, limit));
        data.addProperty("total_count", listings.size());
        return Reply.ok(data);
    }

    /** The user's cars (of the vendor location when one is given), newest first. */
    private static List<JsonObject> listings(Request r, JsonObject user, Long locationId) {
        long userId = user.get("id").getAsLong();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject listing : r.store.table("listings").values()) {
            JsonObject owner = listing.getAsJsonObject("user");
            if (owner.get("id").getAsLong() != userId) continue;
            if (locationId != null && !(Store.has(owner, "vendor_location")
                    && owner.getAsJsonObject("vendor_location").get("id").getAsLong() == locationId)) continue;
            found.add(listing);
        }
        found.sort(Comparator.comparingLong((JsonObject l) -> l.get("created_at").getAsLong())
                .thenComparingLong(l -> l.get("id").getAsLong()).reversed());
        return found;
    }

    private static JsonArray page(Request r, List<JsonObject> listings, int offset, int limit) {
        JsonArray page = new JsonArray();
        Long userId = r.userId();
        for (int i = offset; i < Math.min(listings.size(), offset + limit); i++) page.add(ListingViews.view(r.store, listings.get(i), userId));
        return page;
    }

    /** A query value as a number; none for an absent or other value (the app sends "null" for none). */
    private static Long number(String value) {
        try {
            return value == null ? null : Long.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject listing(Request r) {
        JsonObject listing = r.store.table("listings").get(r.longParam("listingId"));
        if (listing == null) throw ApiException.notFound("No listing " + r.param("listingId"));
        return listing;
    }

    private static JsonObject user(Request r) {
        r.user();
        JsonObject user = r.store.user(r.longParam("userId"));
        if (user == null) throw ApiException.notFound("No user " + r.param("userId"));
        return user;
    }

    /** The vendor location of the id; 404 when none, or when the path's vendor isn't its vendor. */
    private static JsonObject vendorLocation(Request r, long id) {
        JsonObject location = r.store.table("vendor_locations").get(id);
        String vendorId = r.param("vendorId");
        if (location == null || (vendorId != null && !vendorId.equals(location.getAsJsonObject("vendor").get("id").getAsString()))) {
            throw ApiException.notFound("No vendor location " + id);
        }
        return location;
    }
}
