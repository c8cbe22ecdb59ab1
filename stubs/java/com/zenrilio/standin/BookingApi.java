// Part of the API stand-in (stubs/): booking a car. POST /listings/{listingId}/quotations (a quote
// for dates, times, delivery and driving history), POST and DELETE
// /listings/{listingId}/quotations/{quotationUuid}/vendor-discount (the quote again, with or
// without a discount code: a new quote with its own uuid, which a booking holding the old one
// takes), POST /listings/{listingId}/bookings (the renter's request).
//
// Prices are in minor units (pence), as the listing's. A quote (model/booking/Quotation) lists its
// price items (PriceItem: type, formatted_price, total {amount, currency, currency_symbol}), the
// total last: RENTAL (price a day; from 28 days the monthly_price for every 28 days, pro rata),
// CLEANING_FEE, DELIVERY and COLLECTION on demand (each leg at the first of the listing's
// on_demand_rates {distance in km, rate} that reaches the place), INSURANCE (INSURANCE_A_DAY, a
// quarter more for each incident the driving history answers count: the number questions' values
// and the yes answers), DISCOUNT (one of the discounts {code, percent_off} of the vendor whose app
// asks, the seed's "vendors": that share off the rental; case and spaces aside), SERVICE_FEE
// (a tenth of the rental), from 28 days FIRST_CHARGE (the first 28 days' share of the total) and
// SECURITY_DEPOSIT (a week at the day price, held, not in the total), TOTAL. days counts the
// started 24 hours from pick-up to drop-off; check_in / check_out are those instants.
// A quote is refused (422, its reason as the message) without dates, for a drop-off before the
// pick-up, a car held on those days (SearchApi.isFree), a place beyond the delivery distances, an
// unanswered question or more than MOST_INCIDENTS incidents, or an unknown code.
// Table "quotations": {id, uuid, listing_id, user_id, asked (the GetQuotation sent), quotation}.
// A request needs a quote of the renter's, the rules and insurance terms agreed, a default card
// (else code 10002, on which the app opens its card screen) and the car still free.
//
// Table "bookings", shaped as model/booking/Booking.java reads them: id, status (Booking.Status's
// JSON strings; a request is "pending"), reviewed, survey_completed, survey_confirmed, start_at and
// end_at (epoch seconds of pick-up and drop-off: the first and last day sent plus the pick-up and
// drop-off times on demand, else the listing's check_in_time and check_out_time), on_demand,
// on_demand_details (on demand only: {id, pick_up_time, drop_off_time (seconds of the day),
// pick_up_location, drop_off_location ({city, country, latitude, longitude})}), listing (the
// listing document when requested), host_message, renter (MessageApi.publicUser), quotation,
// vendor_discount_slug, user_applied_vendor_discount; and for the stand-in renter_id, owner_id,
// payment_method_id (the renter's default card), insurance_criteria (the answers {id, value}),
// agreed_to_rules, agreed_to_insurance_terms, created_at. A request starts the renter's
// conversation with the owner (MessageApi.startConversation, with the message for the owner) and
// tells the owner (a "booking_request" row of "notifications", as HomeApi serves them).
package com.zenrilio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.UUID;

public final class BookingApi {

    static final long INSURANCE_A_DAY = 500;
    /** More incidents than this and the insurer won't cover the driver. */
    static final int MOST_INCIDENTS = 3;
    static final int MONTH_DAYS = 28;

    private BookingApi() {
    }

    public static void register(Router router) {
        router.post("/listings/{listingId}/quotations", BookingApi::getQuotation);
        router.post("/listings/{listingId}/quotations/{quotationUuid}/vendor-discount", r -> requote(r, Store.string(r.body(), "vendor_discount_slug")));
        router.delete("/listings/{listingId}/quotations/{quotationUuid}/vendor-discount", r -> requote(r, null));
        router.post("/listings/{listingId}/bookings", BookingApi::requestBooking);
    }

    static Reply getQuotation(Request r) {
        long userId = r.userId();
        JsonObject listing = listing(r);
        JsonObject asked = r.bodyObject("quotation");
        return Reply.ok("quotation", save(r.store, listing, userId, asked, quote(r, listing, asked, true)));
    }

    /** The quote of the path again with the code, or without one; for its asker or the car's owner. */
    static Reply requote(Request r, String code) {
        long userId = r.userId();
        JsonObject listing = listing(r);
        JsonObject old = quotation(r.store, r.param("quotationUuid"), listing);
        if (old == null || (old.get("user_id").getAsLong() != userId && ownerId(listing) != userId)) {
            throw ApiException.notFound("No quotation " + r.param("quotationUuid"));
        }
        JsonObject asked = old.getAsJsonObject("asked").deepCopy();
        asked.addProperty("vendor_discount_slug", code);
        // The car is held by the booking of this quote, so it isn't asked again.
        JsonObject quotation = save(r.store, listing, old.get("user_id").getAsLong(), asked, quote(r, listing, asked, false));
        String oldUuid = old.get("uuid").getAsString();
        for (JsonObject booking : r.store.table("bookings").values()) {
            if (oldUuid.equals(Store.string(booking.getAsJsonObject("quotation"), "uuid"))) {
                booking.add("quotation", quotation.deepCopy());
                booking.addProperty("vendor_discount_slug", code);
                booking.addProperty("user_applied_vendor_discount", false);
            }
        }
        return Reply.ok("pricing_quote", quotation);
    }

    static Reply requestBooking(Request r) {
        JsonObject renter = r.user();
        long renterId = renter.get("id").getAsLong();
        JsonObject listing = listing(r);
        JsonObject sent = r.bodyObject("booking");
        JsonObject quoted = quotation(r.store, Store.string(sent, "quotation"), listing);
        if (quoted == null || quoted.get("user_id").getAsLong() != renterId) throw ApiException.invalid("This quotation is not valid; ask for a new one");
        if (!flag(sent, "agreed_to_rules")) throw ApiException.invalid("Please agree to the vehicle rules");
        if (!flag(sent, "agreed_to_insurance_terms")) throw ApiException.invalid("Please accept the insurance terms");
        JsonObject card = null;
        for (JsonObject method : r.store.where("payment_methods", "user_id", renterId)) {
            if (flag(method, "default")) card = method;
        }
        if (card == null) throw new ApiException(422, ApiException.NO_CREDIT_CARD, "Please add a card to request a booking");
        JsonObject asked = quoted.getAsJsonObject("asked");
        if (!SearchApi.isFree(r.store, asked, listing)) throw ApiException.invalid("This car is no longer available on those dates");

        JsonObject quotation = quoted.getAsJsonObject("quotation");
        JsonObject booking = new JsonObject();
        booking.addProperty("id", r.store.nextId("bookings"));
        booking.addProperty("status", "pending");
        booking.addProperty("reviewed", false);
        booking.addProperty("survey_completed", false);
        booking.addProperty("survey_confirmed", false);
        booking.add("start_at", quotation.get("check_in"));
        booking.add("end_at", quotation.get("check_out"));
        boolean onDemand = flag(asked, "on_demand");
        booking.addProperty("on_demand", onDemand);
        if (onDemand) {
            JsonObject where = asked.getAsJsonObject("on_demand_location");
            JsonObject details = new JsonObject();
            details.add("id", booking.get("id"));
            details.add("pick_up_time", where.get("pick_up_time"));
            details.add("pick_up_location", place(r.store, where.getAsJsonObject("pick_up_location")));
            details.add("drop_off_time", where.get("drop_off_time"));
            details.add("drop_off_location", place(r.store, where.getAsJsonObject("drop_off_location")));
            booking.add("on_demand_details", details);
        }
        booking.add("listing", listing.deepCopy());
        booking.addProperty("host_message", Store.string(sent, "host_message"));
        booking.add("renter", MessageApi.publicUser(r.store, renterId));
        booking.add("quotation", quotation.deepCopy());
        booking.add("vendor_discount_slug", asked.get("vendor_discount_slug"));
        booking.addProperty("user_applied_vendor_discount", Store.string(asked, "vendor_discount_slug") != null);
        booking.addProperty("renter_id", renterId);
        booking.addProperty("owner_id", ownerId(listing));
        booking.add("payment_method_id", card.get("id"));
        booking.add("insurance_criteria", asked.has("insurance_criteria") ? asked.get("insurance_criteria") : new JsonArray());
        booking.addProperty("agreed_to_rules", true);
        booking.addProperty("agreed_to_insurance_terms", true);
        booking.addProperty("created_at", Store.now());
        r.store.insert("bookings", booking);

        long bookingId = booking.get("id").getAsLong();
        MessageApi.startConversation(r.store, listing.get("id").getAsLong(), renterId, bookingId, Store.string(sent, "host_message"));
        JsonObject notification = new JsonObject();
        notification.addProperty("user_id", ownerId(listing));
        notification.addProperty("text", Store.string(renter, "first_name") + " asks to book your " + name(listing));
        notification.addProperty("type", "booking_request");
        notification.addProperty("created_at", Store.now());
        JsonObject resource = new JsonObject();
        resource.addProperty("target_mode", "owner");
        JsonObject about = new JsonObject();
        about.addProperty("id", bookingId);
        resource.add("booking", about);
        notification.add("resource", resource);
        r.store.insert("notifications", notification);
        return Reply.empty("Your booking request has been sent");
    }

    /** The Quotation for what was asked (GetQuotation); 422 with the reason when there is none. */
    private static JsonObject quote(Request r, JsonObject listing, JsonObject asked, boolean askFree) {
        Store store = r.store;
        if (!Store.has(asked, "start_at") || !Store.has(asked, "end_at")) throw ApiException.invalid("Choose the dates of the rental");
        boolean onDemand = flag(asked, "on_demand");
        long checkIn = asked.get("start_at").getAsLong();
        long checkOut = asked.get("end_at").getAsLong();
        JsonObject where = asked.getAsJsonObject("on_demand_location");
        if (onDemand) {
            if (!flag(listing, "on_demand")) throw ApiException.invalid("This car isn't delivered on demand");
            if (where == null || !hasPoint(where, "pick_up_location") || !hasPoint(where, "drop_off_location")
                    || !Store.has(where, "pick_up_time") || !Store.has(where, "drop_off_time")) {
                throw ApiException.invalid("Choose the pick-up and drop-off places and times");
            }
            checkIn += where.get("pick_up_time").getAsLong();
            checkOut += where.get("drop_off_time").getAsLong();
        } else {
            checkIn += number(listing, "check_in_time");
            checkOut += number(listing, "check_out_time");
        }
        if (checkOut <= checkIn) throw ApiException.invalid("The drop-off must be after the pick-up");
        if (askFree && !SearchApi.isFree(store, asked, listing)) throw ApiException.invalid("This car isn't available on those dates");
        long days = Math.max(1, (checkOut - checkIn + SearchApi.DAY - 1) / SearchApi.DAY);

        JsonObject country = listing.getAsJsonObject("country_configuration").getAsJsonObject("country");
        JsonArray items = new JsonArray();
        long price = number(listing, "price");
        long rental = days >= MONTH_DAYS && number(listing, "monthly_price") > 0
                ? Math.round(number(listing, "monthly_price") * days / (double) MONTH_DAYS) : price * days;
        long total = add(items, country, "RENTAL", rental);
        if (number(listing, "cleaning_fee") > 0) total += add(items, country, "CLEANING_FEE", number(listing, "cleaning_fee"));
        if (onDemand) {
            total += add(items, country, "DELIVERY", delivery(listing, where.getAsJsonObject("pick_up_location"), "pick-up"));
            total += add(items, country, "COLLECTION", delivery(listing, where.getAsJsonObject("drop_off_location"), "drop-off"));
        }
        total += add(items, country, "INSURANCE", Math.round(INSURANCE_A_DAY * days * (1 + incidents(listing, asked) / 4.0)));
        String code = Store.string(asked, "vendor_discount_slug");
        if (code != null) {
            total += add(items, country, "DISCOUNT", -Math.round(rental * percentOff(r.vendor(), code) / 100.0));
        }
        total += add(items, country, "SERVICE_FEE", Math.round(rental / 10.0));
        if (days >= MONTH_DAYS) {
            add(items, country, "FIRST_CHARGE", Math.round(total * MONTH_DAYS / (double) days));
            add(items, country, "SECURITY_DEPOSIT", price * 7);
        }
        add(items, country, "TOTAL", total);

        JsonObject quotation = new JsonObject();
        quotation.addProperty("available", true);
        quotation.add("price_items", items);
        quotation.addProperty("check_in", checkIn);
        quotation.addProperty("check_out", checkOut);
        quotation.addProperty("days", days);
        quotation.add("insurance_breakdown", new JsonObject());
        quotation.add("service_fee", new JsonObject());
        return quotation;
    }

    /** The percentage off of the vendor's discount with the code; 422 when the vendor (if any) has none. */
    private static long percentOff(JsonObject vendor, String code) {
        for (JsonElement discount : vendor != null && vendor.has("discounts") ? vendor.getAsJsonArray("discounts") : new JsonArray()) {
            if (code.trim().equalsIgnoreCase(Store.string(discount.getAsJsonObject(), "code"))) return discount.getAsJsonObject().get("percent_off").getAsLong();
        }
        throw ApiException.invalid("The discount code " + code.trim() + " isn't valid");
    }

    /** The incidents the answers count; every question of the car's insurer must be answered. */
    private static long incidents(JsonObject listing, JsonObject asked) {
        JsonArray criteria = listing.getAsJsonObject("country_configuration").getAsJsonObject("insurance_provider").getAsJsonArray("criteria");
        JsonArray answers = asked.has("insurance_criteria") ? asked.getAsJsonArray("insurance_criteria") : new JsonArray();
        long incidents = 0;
        for (JsonElement criterion : criteria == null ? new JsonArray() : criteria) {
            JsonObject question = criterion.getAsJsonObject();
            JsonElement value = null;
            for (JsonElement answer : answers) {
                if (answer.getAsJsonObject().get("id").getAsLong() == question.get("id").getAsLong()) value = answer.getAsJsonObject().get("value");
            }
            boolean yesNo = "boolean".equals(Store.string(question, "type"));
            if (value == null || value.isJsonNull() || (!yesNo && value.getAsLong() < 0)) {
                throw ApiException.invalid("Answer every driving history question");
            }
            incidents += yesNo ? (value.getAsBoolean() ? 1 : 0) : value.getAsLong();
        }
        if (incidents > MOST_INCIDENTS) throw ApiException.invalid("The insurer can't cover a driver with this driving history");
        return incidents;
    }

    /** The rate of the first on-demand distance that reaches the place from the car. */
    private static long delivery(JsonObject listing, JsonObject point, String leg) {
        double km = SearchApi.km(point.get("latitude").getAsDouble(), point.get("longitude").getAsDouble(), listing.getAsJsonObject("location"));
        long reach = 0;
        JsonObject best = null;
        for (JsonElement element : listing.has("on_demand_rates") ? listing.getAsJsonArray("on_demand_rates") : new JsonArray()) {
            JsonObject rate = element.getAsJsonObject();
            long distance = rate.get("distance").getAsLong();
            reach = Math.max(reach, distance);
            if (distance >= km && (best == null || distance < best.get("distance").getAsLong())) best = rate;
        }
        if (best == null) throw ApiException.invalid("The " + leg + " place is too far: this car is delivered up to " + reach + " km");
        return best.get("rate").getAsLong();
    }

    /** Appends a price item; returns its amount. */
    private static long add(JsonArray items, JsonObject country, String type, long amount) {
        JsonObject total = new JsonObject();
        total.addProperty("amount", (double) amount);
        total.addProperty("currency", Store.string(country, "currency"));
        total.addProperty("currency_symbol", Store.string(country, "currency_symbol"));
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.addProperty("formatted_price", (amount < 0 ? "-" : "") + Store.string(country, "currency_symbol")
                + String.format(Locale.ROOT, "%d.%02d", Math.abs(amount) / 100, Math.abs(amount) % 100));
        item.add("total", total);
        items.add(item);
        return amount;
    }

    /** Stores the quote under a new uuid; returns the Quotation with it. */
    private static JsonObject save(Store store, JsonObject listing, long userId, JsonObject asked, JsonObject quotation) {
        quotation.addProperty("uuid", UUID.randomUUID().toString());
        JsonObject row = new JsonObject();
        row.add("uuid", quotation.get("uuid"));
        row.add("listing_id", listing.get("id"));
        row.addProperty("user_id", userId);
        row.add("asked", asked.deepCopy());
        row.add("quotation", quotation);
        store.insert("quotations", row);
        return quotation.deepCopy();
    }

    /** The stored quote with this uuid for the car, or null. */
    private static JsonObject quotation(Store store, String uuid, JsonObject listing) {
        for (JsonObject row : store.where("quotations", "listing_id", listing.get("id").getAsLong())) {
            if (row.get("uuid").getAsString().equals(uuid)) return row;
        }
        return null;
    }

    /** The nearest place to the point, with the point's coordinates. */
    private static JsonObject place(Store store, JsonObject point) {
        JsonObject place = SearchApi.byDistance(store, point.get("latitude").getAsDouble(), point.get("longitude").getAsDouble()).get(0).deepCopy();
        place.add("latitude", point.get("latitude"));
        place.add("longitude", point.get("longitude"));
        return place;
    }

    private static JsonObject listing(Request r) {
        JsonObject listing = r.store.table("listings").get(r.longParam("listingId"));
        if (listing == null) throw ApiException.notFound("No listing " + r.param("listingId"));
        return listing;
    }

    private static long ownerId(JsonObject listing) {
        return listing.getAsJsonObject("user").get("id").getAsLong();
    }

    private static String name(JsonObject listing) {
        JsonObject variant = listing.getAsJsonObject("variant");
        return variant.getAsJsonObject("make").get("name").getAsString() + " " + variant.getAsJsonObject("model").get("name").getAsString();
    }

    private static boolean hasPoint(JsonObject where, String key) {
        JsonObject point = where.getAsJsonObject(key);
        return point != null && Store.has(point, "latitude") && Store.has(point, "longitude");
    }

    private static boolean flag(JsonObject doc, String key) {
        return Store.has(doc, key) && doc.get(key).getAsBoolean();
    }

    private static long number(JsonObject doc, String key) {
        return Store.has(doc, key) ? doc.get(key).getAsLong() : 0;
    }
}
