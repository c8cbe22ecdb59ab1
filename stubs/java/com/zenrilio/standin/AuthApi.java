// Part of the API stand-in (stubs/): sign-in and sign-up. POST /oauth/token with the password grant
// (email + password) or the facebook grant (a Facebook token in "assertion"), POST /users (sign up),
// POST /users/password/reset, POST /users/me/social-accounts (link Facebook to the signed-in user).
// An account made through a vendor's app (X-FLEET-VENDOR-ID) gets the vendor's
// "customer_permissions".
package com.zenrilio.standin;

import com.google.gson.JsonObject;

public final class AuthApi {

    /** Body code of a 2xx answer telling the app that the email has an account to merge with. */
    public static final int FACEBOOK_USER_EXISTS = 1337;

    private AuthApi() {
    }

    public static void register(Router router) {
        router.post("/oauth/token", AuthApi::requestToken);
        router.post("/users", AuthApi::registerUser);
        router.post("/users/password/reset", AuthApi::resetPassword);
        router.post("/users/me/social-accounts", AuthApi::mergeFacebookAccount);
    }

    static Reply requestToken(Request request) {
        JsonObject body = request.body();
        checkClient(request.store, body);
        String grant = Store.string(body, "grant_type");
        if ("password".equals(grant)) return passwordGrant(request.store, body);
        if ("facebook".equals(grant)) return facebookGrant(request, body);
        throw ApiException.badRequest("Unsupported grant type: " + grant);
    }

    private static Reply passwordGrant(Store store, JsonObject body) {
        JsonObject user = store.userByEmail(Store.string(body, "username"));
        if (user == null || !store.checkPassword(user.get("id").getAsLong(), Store.string(body, "password"))) {
            throw new ApiException(400, ApiException.INVALID_CREDENTIALS, "Invalid email or password");
        }
        return Reply.ok(tokenData(store, user.get("id").getAsLong()));
    }

    /**
     * A linked Facebook user signs in. Otherwise, when the Facebook email has an account, the answer
     * is code 1337 with that account's token, for the app to ask and merge; else the account is made
     * from the "user" sent, and without an email to make it from the answer is error code 4.
     */
    private static Reply facebookGrant(Request request, JsonObject body) {
        Store store = request.store;
        String uid = store.facebookUid(Store.string(body, "assertion"));
        if (uid == null) throw new ApiException(400, ApiException.INVALID_CREDENTIALS, "Invalid Facebook token");
        Long linked = store.userIdForFacebook(uid);
        if (linked != null) return Reply.ok(tokenData(store, linked));

        JsonObject fbUser = body.has("user") && body.get("user").isJsonObject() ? body.getAsJsonObject("user") : new JsonObject();
        String email = Store.string(fbUser, "email");
        if (email == null) {
            throw new ApiException(404, ApiException.FACEBOOK_USER_DOESNT_EXIST, "Facebook user doesn't exist");
        }
        JsonObject existing = store.userByEmail(email);
        if (existing != null) {
            return new Reply(FACEBOOK_USER_EXISTS, "An account with " + email
                    + " already exists. Merge it with your Facebook account?", tokenData(store, existing.get("id").getAsLong()));
        }
        JsonObject user = create(request, fbUser);
        user.addProperty("email_verified", true);
        store.linkFacebook(uid, user.get("id").getAsLong());
        return Reply.ok(tokenData(store, user.get("id").getAsLong()));
    }

    static Reply registerUser(Request request) {
        Store store = request.store;
        checkClient(store, request.body());
        JsonObject fields = request.bodyObject("user");
        String password = Store.string(fields, "password");
        if (password == null) throw ApiException.invalid("Password can't be blank");
        JsonObject user = create(request, fields);
        store.setPassword(user.get("id").getAsLong(), password);
        JsonObject data = tokenData(store, user.get("id").getAsLong());
        data.add("user", UserApi.view(store, user));
        return Reply.ok(data, "Welcome, " + Store.string(user, "first_name"));
    }

    static Reply resetPassword(Request request) {
        String email = Store.string(request.bodyObject("user"), "email");
        JsonObject user = request.store.userByEmail(email);
        if (user == null) throw ApiException.notFound("No account with the email " + email);
        JsonObject reset = new JsonObject();
        reset.addProperty("user_id", user.get("id").getAsLong());
        reset.addProperty("email", user.get("email").getAsString());
        reset.addProperty("created_at", Store.now());
        request.store.insert("password_resets", reset);
        return Reply.ok(new JsonObject(), "We have sent password reset instructions to " + user.get("email").getAsString());
    }

    /** Links the Facebook user (uid, proven by its token) to the signed-in account. */
    static Reply mergeFacebookAccount(Request request) {
        long userId = request.userId();
        Store store = request.store;
        String uid = Store.string(request.body(), "uid");
        if (uid == null || !uid.equals(store.facebookUid(Store.string(request.body(), "token")))) {
            throw ApiException.invalid("The Facebook token doesn't belong to this Facebook user");
        }
        Long linked = store.userIdForFacebook(uid);
        if (linked != null && linked != userId) throw ApiException.invalid("This Facebook account is linked to another user");
        store.linkFacebook(uid, userId);
        return Reply.ok(tokenData(store, userId), "Your Facebook account is now linked");
    }

    /** A new account; one made through a vendor's app is the vendor's customer, with its permissions. */
    private static JsonObject create(Request request, JsonObject fields) {
        JsonObject user = UserApi.create(request.store, fields);
        JsonObject vendor = request.vendor();
        if (vendor != null) user.add("permissions", vendor.get("customer_permissions").deepCopy());
        return user;
    }

    /** TokenData: {"token": {"access_token": ...}} with a new token for the user. */
    public static JsonObject tokenData(Store store, long userId) {
        JsonObject token = new JsonObject();
        token.addProperty("access_token", store.issueToken(userId));
        token.addProperty("token_type", "bearer");
        token.addProperty("scope", "basic");
        token.addProperty("created_at", Store.now());
        JsonObject data = new JsonObject();
        data.add("token", token);
        return data;
    }

    /** The client id and secret of the app (Constants.CLIENT_ID / CLIENT_SECRET) must be known. */
    static void checkClient(Store store, JsonObject body) {
        if (!store.isClient(Store.string(body, "client_id"), Store.string(body, "client_secret"))) {
            throw new ApiException(401, ApiException.INVALID_API_KEY, "Invalid client credentials");
        }
    }
}
