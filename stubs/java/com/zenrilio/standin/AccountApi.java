// Part of the API stand-in (stubs/): the signed-in user's phone numbers, password and driving
// licence. GET/POST /users/me/phone-numbers, POST /users/me/phone-numbers/{id}/confirm,
// DELETE /users/me/phone-numbers/{id}, PUT /users/me/password, POST /users/me/driver-licenses.
// A number added gets a 4-digit code, kept in its "code" (the SMS can't be sent: tests read it from
// the store, table "phone_numbers"); only confirmed numbers are listed, and the last one confirmed
// is the user's phone_number.
package com.zenrilio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Year;

public final class AccountApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApi() {
    }

    public static void register(Router router) {
        router.get("/users/me/phone-numbers", AccountApi::getPhoneNumbers);
        router.post("/users/me/phone-numbers", AccountApi::addPhoneNumber);
        router.post("/users/me/phone-numbers/{phoneNumberId}/confirm", AccountApi::confirmPhoneNumber);
        router.delete("/users/me/phone-numbers/{phoneNumberId}", AccountApi::deletePhoneNumber);
        router.put("/users/me/password", AccountApi::updatePassword);
        router.post("/users/me/driver-licenses", AccountApi::createDriveLicense);
    }

    static Reply getPhoneNumbers(Request request) {
        JsonArray numbers = new JsonArray();
        for (JsonObject number : request.store.where("phone_numbers", "user_id", request.userId())) {
            if (number.get("confirmed").getAsBoolean()) numbers.add(view(number));
        }
        return Reply.ok("phone_numbers", numbers);
    }

    /** Keeps the number, unconfirmed, with a new code that the SMS would carry. */
    static Reply addPhoneNumber(Request request) {
        long userId = request.userId();
        String digits = Store.string(request.bodyObject("phone_number"), "phone_number");
        if (digits == null || !digits.trim().matches("\\+\\d{6,15}")) throw ApiException.invalid("Phone number is not valid");
        JsonObject number = new JsonObject();
        number.addProperty("user_id", userId);
        number.addProperty("phone_number", digits.trim());
        number.addProperty("confirmed", false);
        number.addProperty("code", String.format("%04d", RANDOM.nextInt(10000)));
        number.addProperty("created_at", Store.now());
        request.store.insert("phone_numbers", number);
        return Reply.ok("phone_number", view(number));
    }

    static Reply confirmPhoneNumber(Request request) {
        JsonObject user = request.user();
        JsonObject number = own(request, user);
        String code = Store.string(request.bodyObject("phone_number"), "code");
        if (code == null || !code.trim().equals(number.get("code").getAsString())) {
            throw ApiException.invalid("The verification code is not valid");
        }
        number.addProperty("confirmed", true);
        user.add("phone_number", view(number));
        return Reply.empty("Your phone number is verified");
    }

    /** Removes the number; when it was the user's, the last other confirmed one takes its place. */
    static Reply deletePhoneNumber(Request request) {
        JsonObject user = request.user();
        JsonObject number = own(request, user);
        request.store.table("phone_numbers").remove(number.get("id").getAsLong());
        if (Store.has(user, "phone_number") && user.getAsJsonObject("phone_number").get("id").getAsLong() == number.get("id").getAsLong()) {
            user.remove("phone_number");
            for (JsonObject other : request.store.where("phone_numbers", "user_id", user.get("id").getAsLong())) {
                if (other.get("confirmed").getAsBoolean()) user.add("phone_number", view(other));
            }
        }
        return Reply.empty("Phone number deleted");
    }

    /** Checks the current password, sets the new one and answers a new token (TokenData). */
    static Reply updatePassword(Request request) {
        long userId = request.userId();
        JsonObject sent = request.bodyObject("user");
        if (!request.store.checkPassword(userId, Store.string(sent, "current_password"))) {
            throw ApiException.invalid("Current password is not correct");
        }
        String password = Store.string(sent, "password");
        if (password == null) throw ApiException.invalid("Password can't be blank");
        request.store.setPassword(userId, password);
        return Reply.ok(AuthApi.tokenData(request.store, userId), "Your password has been updated");
    }

    /**
     * Stores the licence (VerifyDriverLicense's "identification") with its photos' URLs and gives
     * the user its identification: the type of configuration.drivers_license_types, whose
     * countries the country of issue must be one of.
     */
    static Reply createDriveLicense(Request request) {
        JsonObject user = request.user();
        JsonObject sent = request.bodyObject("identification");
        JsonObject type = null;
        for (JsonElement known : request.store.configuration().getAsJsonArray("drivers_license_types")) {
            if (Store.has(sent, "drivers_license_type_id") && known.getAsJsonObject().get("id").getAsLong() == sent.get("drivers_license_type_id").getAsLong()) {
                type = known.getAsJsonObject();
            }
        }
        if (type == null) throw ApiException.invalid("Unknown driving licence type");
        String countryCode = Store.string(sent, "country_of_issue");
        boolean countryOfType = false;
        for (JsonElement country : type.getAsJsonArray("countries")) {
            if (country.getAsJsonObject().get("code").getAsString().equals(countryCode)) countryOfType = true;
        }
        if (!countryOfType) throw ApiException.invalid("This licence type isn't issued in " + countryCode);
        for (String key : new String[]{"license_number", "front_image_url", "back_image_url"}) {
            if (Store.string(sent, key) == null) throw ApiException.invalid(key.replace('_', ' ') + " can't be blank");
        }
        long month = Store.has(sent, "issue_month") ? sent.get("issue_month").getAsLong() : 0;
        long year = Store.has(sent, "issue_year") ? sent.get("issue_year").getAsLong() : 0;
        if (month < 1 || month > 12 || year < 1900 || year > Year.now().getValue()) throw ApiException.invalid("Issue date is not valid");

        JsonObject licence = sent.deepCopy();
        licence.addProperty("user_id", user.get("id").getAsLong());
        licence.addProperty("created_at", Store.now());
        request.store.insert("driver_licenses", licence);

        JsonObject identification = new JsonObject();
        identification.addProperty("license_number", Store.string(sent, "license_number"));
        identification.addProperty("issue_month", month);
        identification.addProperty("issue_year", year);
        identification.add("country", request.store.country(countryCode));
        identification.add("identification_type", type.deepCopy());
        user.add("identification", identification);
        return Reply.empty("Your driving licence has been sent for verification");
    }

    /** The user's own number of the path; 404 for another's or an unknown one. */
    private static JsonObject own(Request request, JsonObject user) {
        JsonObject number = request.store.table("phone_numbers").get(request.longParam("phoneNumberId"));
        if (number == null || number.get("user_id").getAsLong() != user.get("id").getAsLong()) {
            throw ApiException.notFound("No such phone number");
        }
        return number;
    }

    /** PhoneNumber as the app reads it: id and number, never the code. */
    private static JsonObject view(JsonObject number) {
        JsonObject view = new JsonObject();
        view.add("id", number.get("id"));
        view.add("phone_number", number.get("phone_number"));
        return view;
    }
}
