// Part of the API stand-in (stubs/): a car's availability and prices by day.
// GET /listings/{listingId}/calendar?start_at&end_at and PUT /listings/{listingId}/calendar
// ({"dates": [UpdateDate]}, the owner only) answer CalendarData: {"calendar": [CalendarDate]}.
// The owner's days are table "calendar_days": {listing_id, start_at (the UTC day's start, epoch
// seconds), available, rate (minor units, or null for the listing's own price)}; a day with
// available false is blocked, and a day back to available at the listing's price has no row.
// Days of bookings that hold the car (table "bookings": {listing: {id}, start_at, end_at, status},
// in one of SearchApi.HOLDING_STATES) are answered as not available, from the start's day to the
// end's day.
package com.zenrilio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;

public final class CalendarApi {

    static final long DAY = 24 * 60 * 60;

    private CalendarApi() {
    }

    public static void register(Router router) {
        router.get("/listings/{listingId}/calendar", r -> {
            long from = dayStart(longQuery(r, "start_at", Store.now()));
            return Reply.ok(calendar(r.store, listing(r).get("id").getAsLong(), from, longQuery(r, "end_at", from + 365 * DAY)));
        });
        router.put("/listings/{listingId}/calendar", CalendarApi::updateCalendar);
    }

    /** Each day sent replaces that day: available unless sent false, at the rate sent or the listing's own. */
    static Reply updateCalendar(Request r) {
        JsonObject listing = listing(r);
        long listingId = listing.get("id").getAsLong();
        if (listing.getAsJsonObject("user").get("id").getAsLong() != r.userId()) {
            throw new ApiException(403, 403, "Only the car's owner can change its calendar");
        }
        JsonElement dates = r.body().get("dates");
        if (dates == null || !dates.isJsonArray()) throw ApiException.invalid("Missing \"dates\"");
        for (JsonElement date : dates.getAsJsonArray()) {
            JsonObject sent = date.getAsJsonObject();
            if (!Store.has(sent, "start_at")) throw ApiException.invalid("Each date needs its start_at");
            if (Store.has(sent, "rate") && sent.get("rate").getAsLong() <= 0) throw ApiException.invalid("A daily rate must be above zero");
        }
        for (JsonElement date : dates.getAsJsonArray()) {
            JsonObject sent = date.getAsJsonObject();
            long start = dayStart(sent.get("start_at").getAsLong());
            boolean available = !Store.has(sent, "available") || sent.get("available").getAsBoolean();
            Long rate = Store.has(sent, "rate") ? sent.get("rate").getAsLong() : null;
            if (rate != null && rate == listing.get("price").getAsLong()) rate = null;
            JsonObject day = day(r.store, listingId, start);
            if (available && rate == null) {
                if (day != null) r.store.table("calendar_days").remove(day.get("id").getAsLong());
                continue;
            }
            if (day == null) {
                day = new JsonObject();
                day.addProperty("listing_id", listingId);
                day.addProperty("start_at", start);
            }
            day.addProperty("available", available);
            day.addProperty("rate", rate);
            r.store.insert("calendar_days", day);
        }
        long today = dayStart(Store.now());
        return Reply.ok(calendar(r.store, listingId, today, today + 365 * DAY));
    }

    /** The listing's days from the day of from to to, earliest first. */
    static JsonObject calendar(Store store, long listingId, long from, long to) {
        Map<Long, JsonObject> days = new TreeMap<>();
        for (JsonObject day : store.where("calendar_days", "listing_id", listingId)) {
            long start = day.get("start_at").getAsLong();
            if (start >= from && start <= to) days.put(start, entry(start, day.get("available").getAsBoolean(), day.get("rate")));
        }
        for (JsonObject booking : store.table("bookings").values()) {
            JsonObject bookedListing = booking.getAsJsonObject("listing");
            if (bookedListing == null || bookedListing.get("id").getAsLong() != listingId) continue;
            if (!SearchApi.HOLDING_STATES.contains(Store.string(booking, "status"))) continue;
            long last = Math.min(dayStart(booking.get("end_at").getAsLong()), to);
            for (long start = Math.max(dayStart(booking.get("start_at").getAsLong()), from); start <= last; start += DAY) {
                JsonObject day = days.get(start);
                days.put(start, entry(start, false, day == null ? null : day.get("rate")));
            }
        }
        JsonArray calendar = new JsonArray();
        for (JsonObject day : days.values()) calendar.add(day);
        JsonObject data = new JsonObject();
        data.add("calendar", calendar);
        return data;
    }

    static long dayStart(long epochSeconds) {
        return Math.floorDiv(epochSeconds, DAY) * DAY;
    }

    private static JsonObject listing(Request r) {
        JsonObject listing = r.store.table("listings").get(r.longParam("listingId"));
        if (listing == null) throw ApiException.notFound("No car " + r.param("listingId"));
        return listing;
    }

    private static JsonObject day(Store store, long listingId, long start) {
        for (JsonObject day : store.where("calendar_days", "listing_id", listingId)) {
            if (day.get("start_at").getAsLong() == start) return day;
        }
        return null;
    }

    private static JsonObject entry(long start, boolean available, JsonElement rate) {
        JsonObject entry = new JsonObject();
        entry.addProperty("start_at", start);
        entry.addProperty("available", available);
        if (rate != null && !rate.isJsonNull()) entry.add("rate", rate);
        return entry;
    }

    private static long longQuery(Request r, String name, long fallback) {
        String value = r.query(name);
        if (value == null || value.isEmpty()) return fallback;
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw ApiException.invalid("Not a number: " + name);
        }
    }
}
