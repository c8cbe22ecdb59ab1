// Part of the API stand-in (stubs/): bookings from the owner's side, and one booking for either
// party. GET /users/me/owner-bookings?status (current: pending to in progress, soonest first;
// previous: completed, cancelled or rejected, latest first) and GET /listings/{listingId}/bookings
// (all of the owner's car's bookings, latest first), paged by ?limit and ?offset; GET
// /bookings/{bookingId} (its renter or owner). The owner's steps, each from the one state it
// follows (table "bookings", shaped as BookingApi says): accept (pending to confirmed; with
// should_skip_deposit the security deposit is not held and leaves the quotation) or reject
// (pending or authentication_required to rejected), each told to the renter (a "notifications"
// row, as HomeApi serves them); check-in (confirmed to in_progress, with both signatures' URLs),
// check-out (in_progress to completed, once the renter's vehicle survey is confirmed); swap
// (a confirmed booking moves to another of the owner's cars that is free on its days; the answer
// tells whether the renter is refunded: the new car is cheaper a day). What was sent at check-in
// and check-out is kept on the booking as check_in / check_out, with the time.
package com.zenrilio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public final class OwnerBookingApi {

    static final List<String> CURRENT_STATES = Arrays.asList("pending", "authentication_required", "confirmed", "in_progress");

    private OwnerBookingApi() {
    }

    public static void register(Router router) {
        router.get("/users/me/owner-bookings", OwnerBookingApi::getOwnerBookings);
        router.get("/listings/{listingId}/bookings", OwnerBookingApi::getListingBookings);
        router.get("/bookings/{bookingId}", r -> Reply.ok("booking", view(r.store, booking(r, false))));
        router.post("/bookings/{bookingId}/accept", OwnerBookingApi::accept);
        router.post("/bookings/{bookingId}/reject", OwnerBookingApi::reject);
        router.post("/bookings/{bookingId}/check-in", OwnerBookingApi::checkIn);
        router.post("/bookings/{bookingId}/check-out", OwnerBookingApi::checkOut);
        router.post("/bookings/{bookingId}/swap", OwnerBookingApi::swap);
    }

    static Reply getOwnerBookings(Request r) {
        long userId = r.userId();
        boolean current = !"previous".equals(r.query("status"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject booking : r.store.where("bookings", "owner_id", userId)) {
            if (CURRENT_STATES.contains(Store.string(booking, "status")) == current) found.add(booking);
        }
        return page(r, found, current);
    }

    static Reply getListingBookings(Request r) {
        JsonObject listing = r.store.table("listings").get(r.longParam("listingId"));
        if (listing == null || listing.getAsJsonObject("user").get("id").getAsLong() != r.userId()) {
            throw ApiException.notFound("No listing " + r.param("listingId"));
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject booking : r.store.table("bookings").values()) {
            if (Store.has(booking, "listing") && booking.getAsJsonObject("listing").get("id").getAsLong() == listing.get("id").getAsLong()) {
                found.add(booking);
            }
        }
        return page(r, found, false);
    }

    static Reply accept(Request r) {
        JsonObject booking = step(r, "pending");
        booking.addProperty("status", "confirmed");
        boolean skip = Store.has(r.body(), "should_skip_deposit") && r.body().get("should_skip_deposit").getAsBoolean();
        booking.addProperty("should_skip_deposit", skip);
        if (skip) {
            JsonArray items = booking.getAsJsonObject("quotation").getAsJsonArray("price_items");
            for (int i = items.size() - 1; i >= 0; i--) {
                if ("SECURITY_DEPOSIT".equals(Store.string(items.get(i).getAsJsonObject(), "type"))) items.remove(i);
            }
        }
        tellRenter(r, booking, "booking_accepted", " accepted your booking of the ");
        return Reply.empty("Booking accepted");
    }

    static Reply reject(Request r) {
        JsonObject booking = step(r, "pending", "authentication_required");
        booking.addProperty("status", "rejected");
        tellRenter(r, booking, "booking_rejected", " declined your booking of the ");
        return Reply.empty("Booking rejected");
    }

    static Reply checkIn(Request r) {
        JsonObject booking = step(r, "confirmed");
        JsonObject sent = r.bodyObject("check_in");
        if (Store.string(sent, "renter_signature_url") == null || Store.string(sent, "owner_signature_url") == null) {
            throw ApiException.invalid("Both the renter's and the owner's signatures are needed");
        }
        sent.addProperty("at", Store.now());
        booking.add("check_in", sent);
        booking.addProperty("status", "in_progress");
        return Reply.empty("Checked in");
    }

    static Reply checkOut(Request r) {
        JsonObject booking = step(r, "in_progress");
        if (!booking.get("survey_confirmed").getAsBoolean()) throw ApiException.invalid("The vehicle survey must be confirmed before check-out");
        JsonObject sent = r.bodyObject("check_out");
        sent.addProperty("at", Store.now());
        booking.add("check_out", sent);
        booking.addProperty("status", "completed");
        return Reply.empty("Checked out");
    }

    static Reply swap(Request r) {
        JsonObject booking = step(r, "confirmed");
        JsonObject old = booking.getAsJsonObject("listing");
        JsonObject listing = Store.has(r.body(), "swap_listing_id") ? r.store.table("listings").get(r.body().get("swap_listing_id").getAsLong()) : null;
        if (listing == null || listing.getAsJsonObject("user").get("id").getAsLong() != r.userId()
                || listing.get("id").getAsLong() == old.get("id").getAsLong()) {
            throw ApiException.invalid("Choose another of your cars");
        }
        if (!SearchApi.isFree(r.store, booking, listing)) throw ApiException.invalid("That car isn't available on the booking's days");
        booking.add("listing", listing.deepCopy());
        boolean refund = listing.get("price").getAsLong() < old.get("price").getAsLong();
        JsonObject data = new JsonObject();
        data.addProperty("message", "The booking is now for the " + name(listing)
                + (refund ? "; the renter is refunded the difference in price" : ""));
        data.addProperty("refund", refund);
        return Reply.ok(data);
    }

    /** The booking of the path, for its owner (or, unless ownerOnly, its renter); 404 for others. */
    private static JsonObject booking(Request r, boolean ownerOnly) {
        long userId = r.userId();
        JsonObject booking = r.store.table("bookings").get(r.longParam("bookingId"));
        if (booking == null || (booking.get("owner_id").getAsLong() != userId && (ownerOnly || booking.get("renter_id").getAsLong() != userId))) {
            throw ApiException.notFound("No booking " + r.param("bookingId"));
        }
        return booking;
    }

    /** The owner's booking of the path, which must be in one of the states; 422 otherwise. */
    private static JsonObject step(Request r, String... states) {
        JsonObject booking = booking(r, true);
        if (!Arrays.asList(states).contains(Store.string(booking, "status"))) {
            throw ApiException.invalid("This booking is " + Store.string(booking, "status").replace('_', ' '));
        }
        return booking;
    }

    /** The booking as the app reads it; the owner sees the renter's driving licence. */
    private static JsonObject view(Store store, JsonObject booking) {
        JsonObject view = booking.deepCopy();
        JsonObject renter = store.user(booking.get("renter_id").getAsLong());
        if (Store.has(renter, "identification")) view.getAsJsonObject("renter").add("identification", renter.get("identification").deepCopy());
        return view;
    }

    private static Reply page(Request r, List<JsonObject> bookings, boolean soonestFirst) {
        Comparator<JsonObject> byStart = Comparator.comparingLong(b -> b.get("start_at").getAsLong());
        bookings.sort(soonestFirst ? byStart : byStart.reversed());
        int offset = r.query("offset") == null ? 0 : Integer.parseInt(r.query("offset"));
        int limit = r.query("limit") == null ? bookings.size() : Integer.parseInt(r.query("limit"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(bookings.size(), offset + limit); i++) page.add(view(r.store, bookings.get(i)));
        return Reply.ok("bookings", page);
    }

    private static void tellRenter(Request r, JsonObject booking, String type, String what) {
        JsonObject notification = new JsonObject();
        notification.add("user_id", booking.get("renter_id"));
        notification.addProperty("text", Store.string(r.user(), "first_name") + what + name(booking.getAsJsonObject("listing")));
        notification.addProperty("type", type);
        notification.addProperty("created_at", Store.now());
        JsonObject resource = new JsonObject();
        resource.addProperty("target_mode", "renter");
        JsonObject about = new JsonObject();
        about.add("id", booking.get("id"));
        resource.add("booking", about);
        notification.add("resource", resource);
        r.store.insert("notifications", notification);
    }

    private static String name(JsonObject listing) {
        JsonObject variant = listing.getAsJsonObject("variant");
        return variant.getAsJsonObject("make").get("name").getAsString() + " " + variant.getAsJsonObject("model").get("name").getAsString();
    }
}
