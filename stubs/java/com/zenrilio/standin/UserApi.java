// Part of the API stand-in (stubs/): the signed-in user. GET/PUT /users/me, PUT /users/me/view-mode,
// POST /users/me/email-verification, POST /users/me/devices; and the user document itself: how an
// account is made (create) and what the app reads of it (view, as model/user/me/User.java).
package com.zenrilio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

public final class UserApi {

    private static final List<String> PLAIN_FIELDS = Arrays.asList("first_name", "last_name", "description", "gender");

    private UserApi() {
    }

    public static void register(Router router) {
        router.get("/users/me", r -> Reply.ok("user", view(r.store, r.user())));
        router.put("/users/me", UserApi::updateUserInfo);
        router.put("/users/me/view-mode", UserApi::switchViewMode);
        router.post("/users/me/email-verification", UserApi::requestEmailVerification);
        router.post("/users/me/devices", UserApi::addDevice);
    }

    /** Makes an account from sign-up fields (RegisterUserRequestUser); the email must be new. */
    public static JsonObject create(Store store, JsonObject fields) {
        String email = Store.string(fields, "email");
        if (email == null || !email.contains("@")) throw ApiException.invalid("Email is not valid");
        if (store.userByEmail(email) != null) throw ApiException.invalid("Email has already been taken");
        JsonObject user = new JsonObject();
        user.addProperty("id", store.nextId("users"));
        user.addProperty("email", email.trim());
        user.addProperty("email_verified", false);
        for (String key : PLAIN_FIELDS) {
            if (Store.string(fields, key) != null) user.addProperty(key, Store.string(fields, key));
        }
        if (Store.has(fields, "date_of_birth")) user.add("date_of_birth", fields.get("date_of_birth"));
        setImage(user, Store.string(fields, "image_url"));
        user.addProperty("view_mode", "renter");
        JsonObject permissions = new JsonObject();
        permissions.addProperty("can_access_owner_mode", true);
        permissions.addProperty("manage_listings", true);
        permissions.addProperty("swap_locations", false);
        permissions.addProperty("manage_bookings", true);
        user.add("permissions", permissions);
        user.add("alerts", new JsonArray());
        user.addProperty("created_at", Store.now());
        return store.insert("users", user);
    }

    /**
     * The user as the app reads it: the document plus what follows from the state (listing count,
     * the verifications still required of a renter and of an owner).
     */
    public static JsonObject view(Store store, JsonObject user) {
        JsonObject view = user.deepCopy();
        long id = user.get("id").getAsLong();
        int listings = 0;
        for (JsonObject listing : store.table("listings").values()) {
            JsonObject owner = listing.getAsJsonObject("user");
            if (owner != null && owner.get("id").getAsLong() == id) listings++;
        }
        view.addProperty("listing_count", listings);
        // The app reads images without a null check: a user without a picture has them empty.
        if (!Store.has(view, "images")) view.add("images", new JsonObject());

        boolean emailVerified = Store.has(user, "email_verified") && user.get("email_verified").getAsBoolean();
        JsonObject renter = new JsonObject();
        renter.addProperty("date_of_birth", !Store.has(user, "date_of_birth"));
        renter.addProperty("gender", !Store.has(user, "gender"));
        renter.addProperty("phone_number", !Store.has(user, "phone_number"));
        renter.addProperty("email", !emailVerified);
        renter.addProperty("identification", !Store.has(user, "identification"));
        JsonObject owner = renter.deepCopy();
        renter.addProperty("payment_method", store.where("payment_methods", "user_id", id).isEmpty());
        renter.addProperty("profile_image", !Store.has(user, "images"));
        owner.addProperty("country", !Store.has(user, "country"));
        owner.addProperty("account_type", !Store.has(user, "account_type"));
        owner.addProperty("business_details", "company".equals(Store.string(user, "account_type")) && !Store.has(user, "business_details"));
        owner.addProperty("address", !Store.has(user, "address"));
        owner.addProperty("bank_account", store.where("payout_methods", "user_id", id).isEmpty());
        view.add("verifications_required", renter);
        view.add("owner_verifications_required", owner);
        return view;
    }

    /** Applies the fields sent (UpdateUser: only the set ones are sent). */
    static Reply updateUserInfo(Request request) {
        JsonObject user = request.user();
        JsonObject fields = request.bodyObject("user");
        String email = Store.string(fields, "email");
        if (email != null && !email.equalsIgnoreCase(Store.string(user, "email"))) {
            if (!email.contains("@")) throw ApiException.invalid("Email is not valid");
            if (request.store.userByEmail(email) != null) throw ApiException.invalid("Email has already been taken");
            user.addProperty("email", email.trim());
            user.addProperty("email_verified", false);
        }
        String countryCode = Store.string(fields, "country_code");
        if (countryCode != null) user.add("country", country(request.store, countryCode));
        if (fields.has("address")) {
            user.add("address", address(request.store, user.getAsJsonObject("address"), fields.getAsJsonObject("address")));
        }
        if (fields.has("business")) {
            JsonObject sent = fields.getAsJsonObject("business");
            JsonObject business = Store.has(user, "business_details") ? user.getAsJsonObject("business_details") : new JsonObject();
            for (String key : new String[]{"name", "tax_id"}) if (Store.has(sent, key)) business.add(key, sent.get(key));
            business.add("address", address(request.store, business.getAsJsonObject("address"), sent));
            user.add("business_details", business);
        }
        String accountType = Store.string(fields, "account_type");
        if (accountType != null) {
            if (!accountType.equals("individual") && !accountType.equals("company")) throw ApiException.invalid("Unknown account type: " + accountType);
            user.addProperty("account_type", accountType);
        }
        for (String key : PLAIN_FIELDS) if (Store.has(fields, key)) user.add(key, fields.get(key));
        if (Store.has(fields, "date_of_birth")) user.add("date_of_birth", fields.get("date_of_birth"));
        if (fields.has("image_url")) setImage(user, Store.string(fields, "image_url"));
        return Reply.ok("user", view(request.store, user));
    }

    static Reply switchViewMode(Request request) {
        JsonObject user = request.user();
        String mode = Store.string(request.bodyObject("user"), "view_mode");
        if (!"renter".equals(mode) && !"owner".equals(mode)) throw ApiException.invalid("Unknown view mode: " + mode);
        if ("owner".equals(mode) && !user.getAsJsonObject("permissions").get("can_access_owner_mode").getAsBoolean()) {
            throw new ApiException(403, 403, "This account can't use the owner mode");
        }
        user.addProperty("view_mode", mode);
        return Reply.ok("user", view(request.store, user));
    }

    static Reply requestEmailVerification(Request request) {
        JsonObject user = request.user();
        if (user.get("email_verified").getAsBoolean()) throw ApiException.invalid("Your email is already verified");
        JsonObject verification = new JsonObject();
        verification.addProperty("user_id", user.get("id").getAsLong());
        verification.addProperty("email", user.get("email").getAsString());
        verification.addProperty("created_at", Store.now());
        request.store.insert("email_verifications", verification);
        return Reply.empty("We have sent a verification link to " + user.get("email").getAsString());
    }

    /** Records the push token of a device; the same device id sent again replaces its token. */
    static Reply addDevice(Request request) {
        long userId = request.userId();
        JsonObject sent = request.bodyObject("device");
        String token = Store.string(sent, "token");
        if (token == null) throw ApiException.invalid("Device token can't be blank");
        String deviceId = Store.string(sent, "device_id") != null ? Store.string(sent, "device_id") : token;
        JsonObject device = new JsonObject();
        for (JsonObject known : request.store.where("devices", "user_id", userId)) {
            if (deviceId.equals(Store.string(known, "device_id"))) device = known;
        }
        device.addProperty("user_id", userId);
        device.addProperty("token", token);
        device.addProperty("platform", Store.string(sent, "platform"));
        device.addProperty("device_id", deviceId);
        request.store.insert("devices", device);
        return Reply.empty("Device registered");
    }

    private static JsonObject country(Store store, String alpha2) {
        JsonObject country = store.country(alpha2);
        if (country == null) throw ApiException.invalid("Unknown country: " + alpha2);
        return country;
    }

    /** An Address (line1 ... country) from the flat fields sent, over the current one. */
    private static JsonObject address(Store store, JsonObject current, JsonObject sent) {
        JsonObject address = current == null ? new JsonObject() : current;
        for (String key : new String[]{"line1", "line2", "city", "state", "postal_code"}) {
            if (Store.has(sent, key)) address.add(key, sent.get(key));
        }
        String countryCode = Store.string(sent, "country_code");
        if (countryCode != null) address.add("country", country(store, countryCode));
        return address;
    }

    /** Images (small/medium/large/original url) of one uploaded picture; none for a blank url. */
    private static void setImage(JsonObject user, String url) {
        if (url == null) {
            user.remove("images");
            return;
        }
        JsonObject images = new JsonObject();
        for (String size : new String[]{"small_url", "medium_url", "large_url", "original_url"}) images.addProperty(size, url);
        user.add("images", images);
    }
}
