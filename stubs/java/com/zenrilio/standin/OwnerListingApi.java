// Part of the API stand-in (stubs/): an owner's cars. GET /users/me/listings (all of the owner's,
// deleted ones too) and /users/me/listings/active; POST /vehicles/lookup (the seed's
// "registered_vehicles" by country and plate); POST /listings/preview and /listings; PUT and DELETE
// /listings/{listingId}; the gallery (GET/POST /listings/{listingId}/images, DELETE
// .../images/{imageId}); POST /listings/{listingId}/promotions/{promotion}; GET
// /vendor-prices/daily and /monthly. A listing is made from CreateListing's fields in the shape of
// the seed listings: prices in minor units, the fee split, the country configuration of the country
// whose bounds hold the location (the seed's "country_configurations"; the smallest such box wins),
// the nearest of the seed's "places" as address (SearchApi), and a free bump and spotlight to use
// (the configuration's listing boost); a car listed at a vendor's location (vendor_location_id) has
// its owner shown as that location (the owner's vendor_location). A deleted listing moves to the
// table "deleted_listings", so searches no longer find it.
package com.zenrilio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class OwnerListingApi {

    /** The platform's share of a price, in percent, as in the seed listings' fees_charged. */
    static final long FEE_PERCENT = 15;
    private static final long PROMOTION_SECONDS = 7 * 24 * 3600;

    private OwnerListingApi() {
    }

    public static void register(Router router) {
        router.get("/users/me/listings", r -> page(r, mine(r, true)));
        router.get("/users/me/listings/active", r -> page(r, mine(r, false)));
        router.post("/vehicles/lookup", OwnerListingApi::lookupVehicle);
        router.post("/listings/preview", r -> Reply.ok("listing", ListingViews.view(r.store, build(r, new JsonObject(), r.bodyObject("listing")), null)));
        router.post("/listings", OwnerListingApi::createListing);
        router.put("/listings/{listingId}", OwnerListingApi::editListing);
        router.delete("/listings/{listingId}", OwnerListingApi::deleteListing);
        router.get("/listings/{listingId}/images", r -> Reply.ok("images", own(r).getAsJsonArray("gallery").deepCopy()));
        router.post("/listings/{listingId}/images", OwnerListingApi::addListingImages);
        router.delete("/listings/{listingId}/images/{imageId}", OwnerListingApi::deleteListingImage);
        router.post("/listings/{listingId}/promotions/{promotion}", OwnerListingApi::promoteListing);
        router.get("/vendor-prices/daily", OwnerListingApi::vendorPrice);
        router.get("/vendor-prices/monthly", OwnerListingApi::vendorPrice);
    }

    /** The user's listings, newest first; with deleted, the deleted ones follow. */
    private static List<JsonObject> mine(Request r, boolean deleted) {
        long userId = r.userId();
        List<JsonObject> found = new ArrayList<>();
        for (String table : deleted ? new String[]{"listings", "deleted_listings"} : new String[]{"listings"}) {
            List<JsonObject> part = new ArrayList<>();
            for (JsonObject listing : r.store.table(table).values()) {
                if (listing.getAsJsonObject("user").get("id").getAsLong() == userId) part.add(listing);
            }
            part.sort(Comparator.comparingLong((JsonObject l) -> l.get("created_at").getAsLong())
                    .thenComparingLong(l -> l.get("id").getAsLong()).reversed());
            found.addAll(part);
        }
        return found;
    }

    /** One page (?limit, ?offset) as ListingsData. */
    private static Reply page(Request r, List<JsonObject> listings) {
        int offset = r.query("offset") == null ? 0 : Integer.parseInt(r.query("offset"));
        int limit = r.query("limit") == null ? listings.size() : Integer.parseInt(r.query("limit"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(listings.size(), offset + limit); i++) {
            page.add(ListingViews.view(r.store, listings.get(i), r.userId()));
        }
        JsonObject data = new JsonObject();
        data.add("listings", page);
        data.addProperty("total_count", listings.size());
        return Reply.ok(data);
    }

    /** The variant registered under the plate in the country; spaces and case don't count. */
    static Reply lookupVehicle(Request r) {
        r.user();
        JsonObject sent = r.bodyObject("vehicle");
        String plate = plateKey(Store.string(sent, "license_plate"));
        String country = Store.string(sent, "country_code");
        if (plate.isEmpty()) throw ApiException.invalid("License plate can't be blank");
        for (JsonElement e : r.store.data("registered_vehicles").getAsJsonArray()) {
            JsonObject vehicle = e.getAsJsonObject();
            if (plate.equals(plateKey(Store.string(vehicle, "license_plate"))) && vehicle.get("country_code").getAsString().equalsIgnoreCase(country)) {
                return Reply.ok(vehicle.get("variant").deepCopy());
            }
        }
        throw ApiException.notFound("We couldn't find a vehicle registered as " + Store.string(sent, "license_plate"));
    }

    private static String plateKey(String plate) {
        return plate == null ? "" : plate.replaceAll("\\s+", "").toUpperCase(Locale.ROOT);
    }

    static Reply createListing(Request r) {
        JsonObject sent = r.bodyObject("listing");
        JsonObject listing = build(r, new JsonObject(), sent);
        if (!listing.has("price")) throw ApiException.invalid("Price can't be blank");
        if (Store.string(listing, "license_plate_number") == null) throw ApiException.invalid("License plate can't be blank");
        if (!Store.has(sent, "agreed_to_insurance_terms") || !sent.get("agreed_to_insurance_terms").getAsBoolean()) {
            throw ApiException.invalid("You must agree to the insurance terms");
        }
        if (listing.getAsJsonArray("gallery").size() < 3) throw ApiException.invalid("Add at least 3 photos");
        listing.addProperty("id", r.store.nextId("listings"));
        r.store.insert("listings", listing);
        return Reply.ok("listing", ListingViews.view(r.store, listing, r.userId()));
    }

    static Reply editListing(Request r) {
        JsonObject listing = own(r);
        JsonObject sent = r.bodyObject("listing").deepCopy();
        sent.remove("images");
        build(r, listing, sent);
        return Reply.ok("listing", ListingViews.view(r.store, listing, r.userId()));
    }

    static Reply deleteListing(Request r) {
        JsonObject listing = own(r);
        r.store.table("listings").remove(listing.get("id").getAsLong());
        listing.addProperty("deleted_at", Store.now());
        r.store.insert("deleted_listings", listing);
        return Reply.empty("Listing deleted");
    }

    static Reply addListingImages(Request r) {
        JsonObject listing = own(r);
        JsonArray images = r.body().getAsJsonArray("images");
        if (images == null || images.size() == 0) throw ApiException.invalid("No images sent");
        addImages(r.store, listing, images);
        listing.addProperty("updated_at", Store.now());
        return Reply.empty("Images added");
    }

    static Reply deleteListingImage(Request r) {
        JsonObject listing = own(r);
        long imageId = r.longParam("imageId");
        JsonArray gallery = listing.getAsJsonArray("gallery");
        for (int i = 0; i < gallery.size(); i++) {
            if (gallery.get(i).getAsJsonObject().get("id").getAsLong() == imageId) {
                gallery.remove(i);
                listing.addProperty("updated_at", Store.now());
                return Reply.empty("Image deleted");
            }
        }
        throw ApiException.notFound("No image " + imageId + " on this listing");
    }

    /** Starts a free bump or spotlight: offered by the listing and not already running. */
    static Reply promoteListing(Request r) {
        JsonObject listing = own(r);
        String promotion = r.param("promotion");
        String current = "current_" + promotion;
        JsonObject offered = listing.getAsJsonObject("promotions");
        if (!listing.get("promotion_available").getAsBoolean() || offered == null || !offered.has(promotion)) {
            throw ApiException.invalid("This listing has no " + promotion + " to use");
        }
        if (Store.has(listing, current)) throw ApiException.invalid("A " + promotion + " is already running on this listing");
        JsonObject running = new JsonObject();
        running.addProperty("started_at", Store.now());
        running.addProperty("ends_at", Store.now() + PROMOTION_SECONDS);
        listing.add(current, running);
        return Reply.ok("listing", ListingViews.view(r.store, listing, r.userId()));
    }

    static Reply vendorPrice(Request r) {
        r.user();
        long price;
        try {
            price = Long.parseLong(r.query("price"));
        } catch (NumberFormatException e) {
            throw ApiException.invalid("Price must be a whole number of minor units");
        }
        JsonObject data = new JsonObject();
        data.addProperty("price", price);
        data.addProperty("fees_charged", fee(price));
        data.addProperty("owner_return", price - fee(price));
        return Reply.ok(data);
    }

    private static long fee(long price) {
        return Math.round(price * FEE_PERCENT / 100.0);
    }

    /** The signed-in user's listing of the path; 404 if none, 403 if another owner's. */
    private static JsonObject own(Request r) {
        JsonObject listing = r.store.table("listings").get(r.longParam("listingId"));
        if (listing == null) throw ApiException.notFound("No listing " + r.param("listingId"));
        if (listing.getAsJsonObject("user").get("id").getAsLong() != r.userId()) {
            throw new ApiException(403, 403, "This listing belongs to another owner");
        }
        return listing;
    }

    /**
     * Applies the CreateListing fields sent onto listing (a new one is filled with the defaults of
     * a new car) and returns it.
     */
    private static JsonObject build(Request r, JsonObject listing, JsonObject sent) {
        Store store = r.store;
        JsonObject user = r.user();
        if (!listing.has("user")) {
            JsonObject owner = new JsonObject();
            for (String key : new String[]{"id", "first_name", "last_name", "images", "acceptance_rating", "owner_review_summary"}) {
                if (user.has(key)) owner.add(key, user.get(key).deepCopy());
            }
            listing.add("user", owner);
            listing.addProperty("rating", 0.0);
            listing.addProperty("total_reviews", 0);
            listing.addProperty("on_demand", false);
            listing.add("on_demand_rates", new JsonArray());
            listing.add("gallery", new JsonArray());
            listing.add("wish_lists", new JsonArray());
            JsonObject policy = new JsonObject();
            policy.addProperty("description", "Free cancellation up to 24 hours before pick-up.");
            listing.add("cancellation_policy", policy);
            // A new car gets the configuration's listing boost: one free bump and one spotlight.
            listing.addProperty("promotion_available", true);
            JsonObject promotions = new JsonObject();
            promotions.add("bump", new JsonObject());
            promotions.add("spotlight", new JsonObject());
            listing.add("promotions", promotions);
            listing.addProperty("acceptance_rating", user.has("acceptance_rating") ? user.get("acceptance_rating").getAsInt() : 100);
            listing.addProperty("created_at", Store.now());
        }
        if (Store.has(sent, "vendor_location_id")) {
            JsonObject location = store.table("vendor_locations").get(sent.get("vendor_location_id").getAsLong());
            if (location == null) throw ApiException.invalid("Unknown vendor location " + sent.get("vendor_location_id"));
            JsonObject at = location.deepCopy();
            at.remove("selected");
            listing.getAsJsonObject("user").add("vendor_location", at);
        }
        if (Store.has(sent, "vehicle_variant_id")) {
            long variantId = sent.get("vehicle_variant_id").getAsLong();
            JsonObject variant = listing.has("variant") && listing.getAsJsonObject("variant").get("id").getAsLong() == variantId
                    ? listing.getAsJsonObject("variant") : variant(store, variantId);
            listing.add("variant", variant);
        }
        if (!listing.has("variant")) throw ApiException.invalid("Vehicle can't be blank");
        if (Store.string(sent, "license_plate_number") != null) {
            // A registered vehicle's plate is kept as registered ("lm21yrs" -> "LM21 YRS").
            String plate = Store.string(sent, "license_plate_number").trim();
            for (JsonElement e : store.data("registered_vehicles").getAsJsonArray()) {
                String registered = Store.string(e.getAsJsonObject(), "license_plate");
                if (plateKey(registered).equals(plateKey(plate))) plate = registered;
            }
            listing.addProperty("license_plate_number", plate);
        }
        if (Store.has(sent, "latitude") && Store.has(sent, "longitude")) {
            place(store, listing, sent.get("latitude").getAsDouble(), sent.get("longitude").getAsDouble());
        }
        if (!listing.has("location")) throw ApiException.invalid("Location can't be blank");
        for (String key : new String[]{"price", "monthly_price", "cleaning_fee"}) {
            if (!Store.has(sent, key)) continue;
            if (sent.get(key).getAsLong() < 0) throw ApiException.invalid("Prices can't be negative");
            listing.add(key, sent.get(key));
        }
        if (Store.has(sent, "price")) {
            if (sent.get("price").getAsLong() <= 0) throw ApiException.invalid("Price must be more than 0");
            listing.addProperty("fees_charged", fee(sent.get("price").getAsLong()));
            listing.addProperty("owners_return", sent.get("price").getAsLong() - fee(sent.get("price").getAsLong()));
        }
        if (sent.has("amenities")) {
            JsonArray amenities = new JsonArray();
            for (JsonElement id : sent.getAsJsonArray("amenities")) {
                JsonObject amenity = new JsonObject();
                amenity.add("id", id);
                amenities.add(amenity);
            }
            listing.add("amenities", amenities);
        } else if (!listing.has("amenities")) {
            listing.add("amenities", new JsonArray());
        }
        if (sent.has("rules")) {
            JsonArray rules = new JsonArray();
            long next = nextNestedId(store, listing, "rules");
            for (JsonElement e : sent.getAsJsonArray("rules")) {
                String text = Store.string(e.getAsJsonObject(), "rule");
                if (text == null) continue;
                JsonObject rule = new JsonObject();
                rule.addProperty("id", next++);
                rule.addProperty("rule", text.trim());
                rules.add(rule);
            }
            listing.add("rules", rules);
        }
        for (String key : new String[]{"check_in_time", "check_out_time", "check_ins_rules", "on_demand", "on_demand_rates"}) {
            if (Store.has(sent, key)) listing.add(key, sent.get(key));
        }
        if (sent.has("images")) {
            listing.add("gallery", new JsonArray());
            addImages(store, listing, sent.getAsJsonArray("images"));
        }
        listing.addProperty("updated_at", Store.now());
        return listing;
    }

    /** A variant of the registered vehicles or of a listing, by id. */
    private static JsonObject variant(Store store, long id) {
        for (JsonElement e : store.data("registered_vehicles").getAsJsonArray()) {
            JsonObject variant = e.getAsJsonObject().getAsJsonObject("variant");
            if (variant.get("id").getAsLong() == id) return variant.deepCopy();
        }
        for (JsonObject listing : store.table("listings").values()) {
            if (listing.getAsJsonObject("variant").get("id").getAsLong() == id) return listing.getAsJsonObject("variant").deepCopy();
        }
        throw ApiException.invalid("Unknown vehicle variant " + id);
    }

    /** Sets location, the area shown to renters (geometry), address and country configuration. */
    private static void place(Store store, JsonObject listing, double latitude, double longitude) {
        JsonObject found = null;
        double foundArea = Double.MAX_VALUE;
        for (JsonElement e : store.data("country_configurations").getAsJsonArray()) {
            JsonObject bounds = e.getAsJsonObject().getAsJsonObject("bounds");
            JsonObject ne = bounds.getAsJsonObject("northeast");
            JsonObject sw = bounds.getAsJsonObject("southwest");
            double north = ne.get("latitude").getAsDouble(), east = ne.get("longitude").getAsDouble();
            double south = sw.get("latitude").getAsDouble(), west = sw.get("longitude").getAsDouble();
            double area = (north - south) * (east - west);
            if (latitude >= south && latitude <= north && longitude >= west && longitude <= east && area < foundArea) {
                found = e.getAsJsonObject();
                foundArea = area;
            }
        }
        if (found == null) throw ApiException.invalid("We don't operate in this area yet");
        JsonObject country = store.country(found.get("alpha2").getAsString());
        JsonObject configuration = new JsonObject();
        configuration.add("country", country);
        configuration.add("insurance_provider", found.get("insurance_provider").deepCopy());
        listing.add("country_configuration", configuration);
        listing.add("location", point(latitude, longitude));
        JsonObject bounds = new JsonObject();
        bounds.add("northeast", point(latitude + 0.004, longitude + 0.004));
        bounds.add("southwest", point(latitude - 0.004, longitude - 0.004));
        JsonObject geometry = new JsonObject();
        geometry.add("bounds", bounds);
        geometry.addProperty("radius", 500.0);
        listing.add("geometry", geometry);
        listing.addProperty("address", SearchApi.byDistance(store, latitude, longitude).get(0).get("city").getAsString());
    }

    private static JsonObject point(double latitude, double longitude) {
        JsonObject point = new JsonObject();
        point.addProperty("latitude", latitude);
        point.addProperty("longitude", longitude);
        return point;
    }

    /** Appends gallery entries ({id, images: small/medium/large/original url}) for [{image_url}]. */
    private static void addImages(Store store, JsonObject listing, JsonArray images) {
        JsonArray gallery = listing.getAsJsonArray("gallery");
        long next = nextNestedId(store, listing, "gallery");
        for (JsonElement e : images) {
            String url = Store.string(e.getAsJsonObject(), "image_url");
            if (url == null) throw ApiException.invalid("Image url can't be blank");
            JsonObject sizes = new JsonObject();
            for (String size : new String[]{"small_url", "medium_url", "large_url", "original_url"}) sizes.addProperty(size, url);
            JsonObject entry = new JsonObject();
            entry.addProperty("id", next++);
            entry.add("images", sizes);
            gallery.add(entry);
        }
    }

    /** The next id of the "rules" or "gallery" entries, unique over all listings and this one. */
    private static long nextNestedId(Store store, JsonObject current, String key) {
        List<JsonObject> listings = new ArrayList<>(store.table("listings").values());
        listings.addAll(store.table("deleted_listings").values());
        listings.add(current);
        long max = 0;
        for (JsonObject listing : listings) {
            if (!listing.has(key)) continue;
            for (JsonElement e : listing.getAsJsonArray(key)) max = Math.max(max, e.getAsJsonObject().get("id").getAsLong());
        }
        return max + 1;
    }
}
