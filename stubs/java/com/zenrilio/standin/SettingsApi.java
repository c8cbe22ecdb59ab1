// Part of the API stand-in (stubs/): the settings of the signed-in user. Notification settings
// (GET/PUT /users/me/notification-settings), cards (/users/me/payment-methods) and payout bank
// accounts (/users/me/payout-methods): list, add, make default, delete; the referral credit
// history (GET /users/me/credits); a vendor's locations (GET /vendors/{vendorId}/locations, by
// page and search term), the choice of one (PUT .../locations/{vendorLocationId}/select) and its
// default rules and pick-up time (PATCH .../locations/{vendorLocationId}).
// No card processor or bank stands behind it: a card keeps its brand, last four digits and expiry,
// an account its holder, last four digits and sort code or routing number, and nothing is charged.
package com.zenrilio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class SettingsApi {

    /** The card brands the app has images for (SHOPaymentUtils). */
    private static final List<String> BRANDS = Arrays.asList("Visa", "MasterCard", "Amex", "Discover", "Diners Club", "JCB");
    private static final String[] CHANNELS = {"messages", "rental_updates", "other"};

    private SettingsApi() {
    }

    public static void register(Router router) {
        router.get("/users/me/notification-settings", r -> Reply.ok("notification_settings", notificationView(r.store, r.user())));
        router.put("/users/me/notification-settings", SettingsApi::updateNotificationSettings);
        router.get("/users/me/payment-methods", r -> Reply.ok("payment_methods", list(r.store, "payment_methods", r.userId())));
        router.post("/users/me/payment-methods", SettingsApi::addPayment);
        router.put("/users/me/payment-methods/{paymentMethodId}/default", r -> makeDefault(r, "payment_methods", "paymentMethodId", "payment_method"));
        router.delete("/users/me/payment-methods/{paymentMethodId}", r -> delete(r, "payment_methods", "paymentMethodId"));
        router.get("/users/me/payout-methods", r -> Reply.ok("payout_methods", list(r.store, "payout_methods", r.userId())));
        router.post("/users/me/payout-methods", SettingsApi::addPayout);
        router.put("/users/me/payout-methods/{payoutMethodId}/default", r -> makeDefault(r, "payout_methods", "payoutMethodId", "payout_method"));
        router.delete("/users/me/payout-methods/{payoutMethodId}", r -> delete(r, "payout_methods", "payoutMethodId"));
        router.get("/users/me/credits", SettingsApi::getCredits);
        router.get("/vendors/{vendorId}/locations", SettingsApi::getVendorLocations);
        router.put("/vendors/{vendorId}/locations/{vendorLocationId}/select", SettingsApi::setVendorLocation);
        router.patch("/vendors/{vendorId}/locations/{vendorLocationId}", SettingsApi::updateVendorLocation);
    }

    // ---- notification settings: one document per user, made with the defaults on first read

    private static JsonObject notificationSettings(Store store, long userId) {
        List<JsonObject> found = store.where("notification_settings", "user_id", userId);
        if (!found.isEmpty()) return found.get(0);
        JsonObject settings = new JsonObject();
        settings.addProperty("user_id", userId);
        JsonObject push = new JsonObject();
        JsonObject sms = new JsonObject();
        for (String channel : CHANNELS) {
            push.addProperty(channel, true);
            sms.addProperty(channel, !channel.equals("other"));
        }
        settings.add("push_notifications", push);
        settings.add("sms_messages", sms);
        store.insert("notification_settings", settings);
        for (String group : new String[]{"push_notifications", "sms_messages"}) {
            settings.getAsJsonObject(group).add("id", settings.get("id"));
            settings.getAsJsonObject(group).addProperty("updated_at", Store.now());
        }
        return settings;
    }

    /** NotificationSettings: the SMS go to the number chosen, else to the user's main number. */
    private static JsonObject notificationView(Store store, JsonObject user) {
        JsonObject settings = notificationSettings(store, user.get("id").getAsLong());
        JsonObject view = new JsonObject();
        view.add("push_notifications", settings.getAsJsonObject("push_notifications").deepCopy());
        JsonObject sms = settings.getAsJsonObject("sms_messages").deepCopy();
        JsonObject phone = Store.has(settings, "user_phone_number_id")
                ? phoneNumber(store, user, settings.get("user_phone_number_id").getAsLong()) : null;
        if (phone == null && Store.has(user, "phone_number")) phone = user.getAsJsonObject("phone_number");
        if (phone != null) sms.add("active_phone_number", phone.deepCopy());
        view.add("sms_messages", sms);
        return view;
    }

    /** One of the user's phone numbers (the main one or one of "phone_numbers"), or null. */
    private static JsonObject phoneNumber(Store store, JsonObject user, long id) {
        if (Store.has(user, "phone_number") && user.getAsJsonObject("phone_number").get("id").getAsLong() == id) {
            return user.getAsJsonObject("phone_number");
        }
        JsonObject phone = store.table("phone_numbers").get(id);
        return phone != null && phone.get("user_id").getAsLong() == user.get("id").getAsLong() ? phone : null;
    }

    static Reply updateNotificationSettings(Request request) {
        JsonObject user = request.user();
        JsonObject sent = request.bodyObject("notification_settings");
        JsonObject settings = notificationSettings(request.store, user.get("id").getAsLong());
        JsonObject sentSms = sent.has("sms_messages") ? sent.getAsJsonObject("sms_messages") : new JsonObject();
        if (Store.has(sentSms, "user_phone_number_id")) {
            long phoneId = sentSms.get("user_phone_number_id").getAsLong();
            if (phoneNumber(request.store, user, phoneId) == null) throw ApiException.invalid("Unknown phone number: " + phoneId);
            settings.addProperty("user_phone_number_id", phoneId);
        }
        for (String group : new String[]{"push_notifications", "sms_messages"}) {
            if (!sent.has(group)) continue;
            JsonObject target = settings.getAsJsonObject(group);
            for (String channel : CHANNELS) {
                if (Store.has(sent.getAsJsonObject(group), channel)) target.addProperty(channel, sent.getAsJsonObject(group).get(channel).getAsBoolean());
            }
            target.addProperty("updated_at", Store.now());
        }
        JsonObject data = new JsonObject();
        data.add("notification_settings", notificationView(request.store, user));
        return Reply.ok(data, "Your notification settings have been updated");
    }

    // ---- cards and payout accounts: rows of "payment_methods" / "payout_methods" with "user_id"

    /** The user's rows, oldest first, with the ids as the strings the app reads. */
    private static JsonArray list(Store store, String table, long userId) {
        JsonArray out = new JsonArray();
        for (JsonObject row : store.where(table, "user_id", userId)) {
            JsonObject view = row.deepCopy();
            view.remove("user_id");
            view.addProperty("id", row.get("id").getAsString());
            out.add(view);
        }
        return out;
    }

    static Reply addPayment(Request request) {
        long userId = request.userId();
        JsonObject sent = request.bodyObject("payment_method");
        String brand = Store.string(sent, "brand");
        if (!BRANDS.contains(brand)) throw ApiException.invalid("Unknown card brand: " + brand);
        int month = Store.has(sent, "exp_month") ? sent.get("exp_month").getAsInt() : 0;
        int year = Store.has(sent, "exp_year") ? sent.get("exp_year").getAsInt() : 0;
        Calendar now = Calendar.getInstance();
        if (month < 1 || month > 12 || year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) {
            throw ApiException.invalid("Your card has expired or its expiry date is not valid");
        }
        JsonObject card = method(sent, userId);
        card.addProperty("brand", brand);
        card.addProperty("exp_month", month);
        card.addProperty("exp_year", year);
        return add(request.store, "payment_methods", card, "Your card has been added");
    }

    static Reply addPayout(Request request) {
        long userId = request.userId();
        JsonObject sent = request.bodyObject("payout_method");
        String holder = Store.string(sent, "account_holder_name");
        if (holder == null) throw ApiException.invalid("Account holder name can't be blank");
        String routing = Store.string(sent, "routing_number");
        if (routing != null && !routing.matches("\\d{6}|\\d{9}")) throw ApiException.invalid("Sort code or routing number is not valid");
        JsonObject account = method(sent, userId);
        account.addProperty("account_holder_name", holder);
        if (routing != null) account.addProperty("routing_number", routing);
        return add(request.store, "payout_methods", account, "Your bank account has been added");
    }

    /** The common part of a new card or account: owner, provider and last four digits. */
    private static JsonObject method(JsonObject sent, long userId) {
        String provider = Store.string(sent, "provider");
        if (provider == null) throw ApiException.invalid("Provider can't be blank");
        String lastFour = Store.string(sent, "last_four");
        if (lastFour == null || !lastFour.matches("[0-9A-Z]{4}")) throw ApiException.invalid("The last four digits are not valid");
        JsonObject row = new JsonObject();
        row.addProperty("user_id", userId);
        row.addProperty("provider", provider);
        row.addProperty("last_four", lastFour);
        return row;
    }

    /** Stores the row; the user's first one is the default. */
    private static Reply add(Store store, String table, JsonObject row, String message) {
        row.addProperty("default", store.where(table, "user_id", row.get("user_id").getAsLong()).isEmpty());
        row.addProperty("created_at", Store.now());
        store.insert(table, row);
        return Reply.empty(message);
    }

    /** The user's row with the path's id; 404 for another user's or an unknown one. */
    private static JsonObject own(Request request, String table, String param) {
        long userId = request.userId();
        JsonObject row = request.store.table(table).get(request.longParam(param));
        if (row == null || row.get("user_id").getAsLong() != userId) throw ApiException.notFound("Not found: " + request.path);
        return row;
    }

    static Reply makeDefault(Request request, String table, String param, String bodyKey) {
        JsonObject row = own(request, table, param);
        String provider = Store.string(request.bodyObject(bodyKey), "provider");
        if (!Store.string(row, "provider").equals(provider)) throw ApiException.invalid("Wrong provider: " + provider);
        for (JsonObject other : request.store.where(table, "user_id", row.get("user_id").getAsLong())) other.addProperty("default", other == row);
        return Reply.empty("Set as default");
    }

    /** Removes the row; when it was the default, the oldest one left becomes the default. */
    static Reply delete(Request request, String table, String param) {
        JsonObject row = own(request, table, param);
        if (!Store.string(row, "provider").equals(request.query("provider"))) throw ApiException.invalid("Wrong provider: " + request.query("provider"));
        request.store.table(table).remove(row.get("id").getAsLong());
        List<JsonObject> left = request.store.where(table, "user_id", row.get("user_id").getAsLong());
        if (row.get("default").getAsBoolean() && !left.isEmpty()) left.get(0).addProperty("default", true);
        return Reply.empty("Deleted");
    }

    // ---- credits

    /**
     * Awards a referral credit, as the backend does when someone the user invited completes a
     * rental: a "credits" row, and the amount added to the user's credit balance.
     */
    public static JsonObject awardCredit(Store store, long userId, String description, long fractional) {
        JsonObject user = store.user(userId);
        if (!Store.has(user, "credit_balance")) {
            JsonObject amount = new JsonObject();
            amount.addProperty("fractional", 0);
            amount.addProperty("currency", user.getAsJsonObject("country").get("currency").getAsString());
            JsonObject balance = new JsonObject();
            balance.add("amount", amount);
            user.add("credit_balance", balance);
        }
        JsonObject balance = user.getAsJsonObject("credit_balance").getAsJsonObject("amount");
        balance.addProperty("fractional", balance.get("fractional").getAsLong() + fractional);
        JsonObject amount = new JsonObject();
        amount.addProperty("fractional", fractional);
        amount.add("currency", balance.get("currency"));
        JsonObject credit = new JsonObject();
        credit.addProperty("user_id", userId);
        credit.addProperty("description", description);
        credit.add("amount", amount);
        credit.addProperty("created_at", Store.now());
        return store.insert("credits", credit);
    }

    /** The user's credit history, newest first, one page (limit, offset). */
    static Reply getCredits(Request request) {
        List<JsonObject> rows = new ArrayList<>(request.store.where("credits", "user_id", request.userId()));
        rows.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        JsonArray histories = new JsonArray();
        for (JsonObject row : page(request, rows)) {
            JsonObject view = row.deepCopy();
            view.remove("user_id");
            histories.add(view);
        }
        return Reply.ok("histories", histories);
    }

    // ---- vendor locations

    /** The vendor's locations whose name or address holds the term, one page; "selected" is the user's. */
    static Reply getVendorLocations(Request request) {
        JsonObject user = request.user();
        long vendorId = VendorApi.vendor(request.store, request.param("vendorId")).get("id").getAsLong();
        String term = request.query("term") == null ? null : request.query("term").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject location : request.store.table("vendor_locations").values()) {
            if (location.getAsJsonObject("vendor").get("id").getAsLong() != vendorId) continue;
            String text = (Store.string(location, "name") + " " + Store.string(location, "address")).toLowerCase(Locale.ROOT);
            if (term == null || text.contains(term)) found.add(location);
        }
        JsonArray out = new JsonArray();
        for (JsonObject location : page(request, found)) {
            JsonObject view = location.deepCopy();
            view.addProperty("selected", Store.has(user, "vendor_location")
                    && user.getAsJsonObject("vendor_location").get("id").getAsLong() == location.get("id").getAsLong());
            out.add(view);
        }
        return Reply.ok("vendor_locations", out);
    }

    /** Makes the location the user's own; the account must be allowed to swap locations. */
    static Reply setVendorLocation(Request request) {
        JsonObject user = request.user();
        JsonObject location = vendorLocation(request);
        if (!user.getAsJsonObject("permissions").get("swap_locations").getAsBoolean()) {
            throw new ApiException(403, 403, "This account can't switch locations");
        }
        JsonObject chosen = location.deepCopy();
        chosen.remove("selected");
        user.add("vendor_location", chosen);
        return Reply.empty("You are now at " + Store.string(location, "name"));
    }

    /** Stores the rules and pick-up time sent as the location's defaults; only its own staff may. */
    static Reply updateVendorLocation(Request request) {
        JsonObject user = request.user();
        JsonObject location = vendorLocation(request);
        if (!Store.has(user, "vendor_location") || !user.getAsJsonObject("vendor_location").get("id").equals(location.get("id"))) {
            throw new ApiException(403, 403, "Only the location's staff can change its defaults");
        }
        for (String key : new String[]{"rules", "pick_up_time"}) {
            if (Store.string(request.body(), key) == null) continue;
            location.addProperty(key, Store.string(request.body(), key));
            // The staff based there hold a copy of the location.
            for (JsonObject staff : request.store.table("users").values()) {
                if (Store.has(staff, "vendor_location") && staff.getAsJsonObject("vendor_location").get("id").equals(location.get("id"))) {
                    staff.getAsJsonObject("vendor_location").addProperty(key, Store.string(request.body(), key));
                }
            }
        }
        return Reply.empty("Saved as the defaults of " + Store.string(location, "name"));
    }

    /** The vendor's location of the path; 404 if none. */
    private static JsonObject vendorLocation(Request request) {
        long vendorId = VendorApi.vendor(request.store, request.param("vendorId")).get("id").getAsLong();
        JsonObject location = request.store.table("vendor_locations").get(request.longParam("vendorLocationId"));
        if (location == null || location.getAsJsonObject("vendor").get("id").getAsLong() != vendorId) {
            throw ApiException.notFound("Not found: " + request.path);
        }
        return location;
    }

    /** The rows of the page that the query's limit and offset name (20 from 0 when absent). */
    private static List<JsonObject> page(Request request, List<JsonObject> rows) {
        int limit = request.query("limit") == null ? 20 : Integer.parseInt(request.query("limit"));
        int offset = request.query("offset") == null ? 0 : Integer.parseInt(request.query("offset"));
        return rows.subList(Math.min(offset, rows.size()), Math.min(offset + limit, rows.size()));
    }
}
