// Part of the API stand-in (stubs/): the renter's search. POST /locations/search and
// /locations/reverse-geocode look in the seed's "places" (cities with coordinates); the GET
// /vehicles/... option lists and /vehicles/amenities come from the seed's "vehicles" and
// "amenities"; POST /listings/search?limit&offset filters, sorts and pages the listings table.
package com.zenrilio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public final class SearchApi {

    /** Around a place (no map box), cars within this distance are found. */
    static final double SEARCH_RADIUS_KM = 50;
    static final long DAY = 86400;
    /** Booking states that hold the car (model/booking/Booking.Status). */
    static final List<String> HOLDING_STATES = Arrays.asList("pending", "authentication_required", "confirmed", "in_progress");
    /** The sort values: R.array.spinner_sort_by lower-cased. */
    static final List<String> SORTS = Arrays.asList("distance", "price", "rating");

    private SearchApi() {
    }

    public static void register(Router router) {
        router.post("/locations/search", SearchApi::searchLocation);
        router.post("/locations/reverse-geocode", r -> {
            JsonObject point = r.bodyObject("search");
            if (!Store.has(point, "latitude") || !Store.has(point, "longitude")) throw ApiException.invalid("Missing coordinates");
            List<JsonObject> places = byDistance(r.store, point.get("latitude").getAsDouble(), point.get("longitude").getAsDouble());
            return Reply.ok("location", places.get(0));
        });
        router.get("/vehicles/bodies", r -> vehicles(r, "bodies"));
        router.get("/vehicles/makes", r -> vehicles(r, "makes"));
        router.get("/vehicles/makes/{makeId}/models", SearchApi::models);
        router.get("/vehicles/years", r -> vehicles(r, "years"));
        router.get("/vehicles/engine-fuels", r -> vehicles(r, "engine_fuels"));
        router.get("/vehicles/transmissions", r -> vehicles(r, "transmissions"));
        router.get("/vehicles/seat-counts", r -> vehicles(r, "seat_counts"));
        router.get("/vehicles/door-counts", r -> vehicles(r, "door_counts"));
        router.get("/vehicles/amenities", r -> Reply.ok("amenities", r.store.data("amenities").deepCopy()));
        router.post("/listings/search", SearchApi::searchListings);
    }

    /** Places whose city or country holds the term (case ignored), nearest to the given point first. */
    private static Reply searchLocation(Request r) {
        JsonObject search = r.bodyObject("search");
        String term = Store.string(search, "term");
        String needle = term == null ? "" : term.trim().toLowerCase();
        List<JsonObject> places = Store.has(search, "latitude") && Store.has(search, "longitude")
                ? byDistance(r.store, search.get("latitude").getAsDouble(), search.get("longitude").getAsDouble())
                : places(r.store);
        JsonArray found = new JsonArray();
        for (JsonObject place : places) {
            if (place.get("city").getAsString().toLowerCase().contains(needle)
                    || place.get("country").getAsString().toLowerCase().contains(needle)) found.add(place);
        }
        return Reply.ok("locations", found);
    }

    private static List<JsonObject> places(Store store) {
        List<JsonObject> places = new ArrayList<>();
        for (JsonElement place : store.data("places").getAsJsonArray()) places.add(place.getAsJsonObject().deepCopy());
        return places;
    }

    static List<JsonObject> byDistance(Store store, double latitude, double longitude) {
        List<JsonObject> places = places(store);
        places.sort(Comparator.comparingDouble(p -> km(latitude, longitude, p)));
        return places;
    }

    private static Reply vehicles(Request r, String key) {
        return Reply.ok(key, r.store.data("vehicles").getAsJsonObject().get(key).deepCopy());
    }

    private static Reply models(Request r) {
        long makeId = r.longParam("makeId");
        JsonObject vehicles = r.store.data("vehicles").getAsJsonObject();
        boolean known = false;
        for (JsonElement make : vehicles.getAsJsonArray("makes")) known |= make.getAsJsonObject().get("id").getAsLong() == makeId;
        if (!known) throw ApiException.notFound("No make " + makeId);
        JsonArray models = new JsonArray();
        for (JsonElement model : vehicles.getAsJsonArray("models")) {
            if (model.getAsJsonObject().get("make_id").getAsLong() == makeId) models.add(model.deepCopy());
        }
        return Reply.ok("models", models);
    }

    /**
     * The listings that match every filter sent (ListingSearchRequest "search"), sorted, one page
     * of them with the count of all.
     */
    private static Reply searchListings(Request r) {
        JsonObject search = r.bodyObject("search");
        Long userId = r.token() == null ? null : r.userId();
        String sort = Store.has(search, "sort") ? search.get("sort").getAsString() : "distance";
        if (!SORTS.contains(sort)) throw ApiException.invalid("Unknown sort: " + sort);
        JsonObject location = Store.has(search, "location") ? search.getAsJsonObject("location") : null;
        boolean hasPoint = location != null && Store.has(location, "latitude") && Store.has(location, "longitude");
        double latitude = hasPoint ? location.get("latitude").getAsDouble() : 0;
        double longitude = hasPoint ? location.get("longitude").getAsDouble() : 0;

        List<JsonObject> found = new ArrayList<>();
        for (JsonObject listing : r.store.table("listings").values()) {
            if (inArea(search, hasPoint, latitude, longitude, listing) && matchesVehicle(search, listing)
                    && hasAmenities(search, listing) && isFree(r.store, search, listing)
                    && (!Store.has(search, "on_demand") || !search.get("on_demand").getAsBoolean() || isOnDemand(listing))) {
                found.add(listing);
            }
        }
        Comparator<JsonObject> order;
        if (sort.equals("price")) {
            order = Comparator.comparingLong(l -> l.get("price").getAsLong());
        } else if (sort.equals("rating")) {
            order = Comparator.comparingDouble(l -> -number(l, "rating"));
        } else {
            order = Comparator.comparingDouble(l -> hasPoint ? km(latitude, longitude, l.getAsJsonObject("location")) : 0);
        }
        found.sort(order.thenComparingLong(l -> l.get("id").getAsLong()));

        long limit = queryLong(r, "limit", found.size());
        long offset = queryLong(r, "offset", 0);
        JsonArray page = new JsonArray();
        for (long i = offset; i < found.size() && i < offset + limit; i++) {
            page.add(ListingViews.view(r.store, found.get((int) i), userId));
        }
        JsonObject data = new JsonObject();
        data.add("listings", page);
        data.addProperty("total_count", found.size());
        return Reply.ok(data);
    }

    /** Inside the map's box when one is sent, else within SEARCH_RADIUS_KM of the point, else anywhere. */
    private static boolean inArea(JsonObject search, boolean hasPoint, double latitude, double longitude, JsonObject listing) {
        JsonObject at = listing.getAsJsonObject("location");
        if (Store.has(search, "bounding_box")) {
            JsonObject box = search.getAsJsonObject("bounding_box");
            double lat = at.get("latitude").getAsDouble();
            double lng = at.get("longitude").getAsDouble();
            return lat >= box.get("bottom").getAsDouble() && lat <= box.get("top").getAsDouble()
                    && lng >= box.get("left").getAsDouble() && lng <= box.get("right").getAsDouble();
        }
        return !hasPoint || km(latitude, longitude, at) <= SEARCH_RADIUS_KM;
    }

    /** The *_id filters against the variant's parts; transmission_id carries the transmission's name. */
    private static boolean matchesVehicle(JsonObject search, JsonObject listing) {
        JsonObject variant = listing.getAsJsonObject("variant");
        String[][] filters = {{"body_id", "body"}, {"make_id", "make"}, {"model_id", "model"}, {"year_id", "year"},
                {"engine_fuel_id", "engine_fuel"}, {"seat_count_id", "seat_count"}, {"door_count_id", "door_count"}};
        for (String[] filter : filters) {
            if (!Store.has(search, filter[0])) continue;
            JsonObject part = variant.getAsJsonObject(filter[1]);
            if (part == null || part.get("id").getAsLong() != search.get(filter[0]).getAsLong()) return false;
        }
        String transmission = Store.string(search, "transmission_id");
        if (transmission == null) return true;
        JsonObject part = variant.getAsJsonObject("transmission");
        return part != null && (transmission.equalsIgnoreCase(Store.string(part, "transmission"))
                || transmission.equals(part.get("id").getAsString()));
    }

    private static boolean hasAmenities(JsonObject search, JsonObject listing) {
        if (!Store.has(search, "amenities")) return true;
        List<Long> has = new ArrayList<>();
        for (JsonElement amenity : listing.getAsJsonArray("amenities")) has.add(amenity.getAsJsonObject().get("id").getAsLong());
        for (JsonElement wanted : search.getAsJsonArray("amenities")) {
            if (!has.contains(wanted.getAsLong())) return false;
        }
        return true;
    }

    private static boolean isOnDemand(JsonObject listing) {
        return Store.has(listing, "on_demand") && listing.get("on_demand").getAsBoolean();
    }

    /**
     * With start_at and end_at (the first and last day, each at the renter's midnight), the car is
     * free when no day between them is blocked in calendar_days and no holding booking overlaps
     * them. The renter's midnight is taken to the nearest UTC midnight, the calendar's day start.
     */
    static boolean isFree(Store store, JsonObject search, JsonObject listing) {
        if (!Store.has(search, "start_at") || !Store.has(search, "end_at")) return true;
        long first = Math.floorDiv(search.get("start_at").getAsLong() + DAY / 2, DAY) * DAY;
        long last = Math.floorDiv(search.get("end_at").getAsLong() + DAY / 2, DAY) * DAY;
        long id = listing.get("id").getAsLong();
        for (JsonObject day : store.where("calendar_days", "listing_id", id)) {
            long start = day.get("start_at").getAsLong();
            if (start >= first && start <= last && Store.has(day, "available") && !day.get("available").getAsBoolean()) return false;
        }
        for (JsonObject booking : store.table("bookings").values()) {
            JsonObject bookedListing = booking.getAsJsonObject("listing");
            if (bookedListing == null || bookedListing.get("id").getAsLong() != id
                    || !HOLDING_STATES.contains(Store.string(booking, "status"))) continue;
            if (booking.get("start_at").getAsLong() < last + DAY && booking.get("end_at").getAsLong() > first) return false;
        }
        return true;
    }

    private static double number(JsonObject doc, String key) {
        return Store.has(doc, key) ? doc.get(key).getAsDouble() : 0;
    }

    private static long queryLong(Request r, String name, long fallback) {
        String value = r.query(name);
        if (value == null) return fallback;
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw ApiException.invalid("Bad " + name + ": " + value);
        }
    }

    /** Great-circle distance in km from the point to a {latitude, longitude} document. */
    static double km(double latitude, double longitude, JsonObject to) {
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians(to.get("latitude").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.get("longitude").getAsDouble() - longitude);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }
}
