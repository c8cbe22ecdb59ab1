// Part of the API stand-in (stubs/): what a handler gets of one call: path parameters, query,
// JSON body, the user of the bearer token, and the vendor whose app made the call.
package com.zenrilio.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class Request {

    public final String method;
    public final String path;
    public final Store store;
    private final Map<String, String> params;
    private final Map<String, String> query;
    private final JsonObject body;
    private final String bearer;
    private final String vendorId;

    Request(String method, String path, Store store, Map<String, String> params, Map<String, String> query,
            JsonObject body, String bearer, String vendorId) {
        this.method = method;
        this.path = path;
        this.store = store;
        this.params = params;
        this.query = query;
        this.body = body;
        this.bearer = bearer;
        this.vendorId = vendorId;
    }

    /** A {name} of the route's path. */
    public String param(String name) {
        return params.get(name);
    }

    public long longParam(String name) {
        try {
            return Long.parseLong(params.get(name));
        } catch (NumberFormatException e) {
            throw ApiException.notFound("Not found: " + path);
        }
    }

    /** A query parameter, or null. */
    public String query(String name) {
        return query.get(name);
    }

    public Map<String, String> query() {
        return query;
    }

    /** The JSON body; an empty object when none was sent. */
    public JsonObject body() {
        return body;
    }

    /** The object under key in the body (request wrappers such as {"user": {...}}); 422 if missing. */
    public JsonObject bodyObject(String key) {
        JsonElement value = body.get(key);
        if (value == null || !value.isJsonObject()) throw ApiException.invalid("Missing \"" + key + "\"");
        return value.getAsJsonObject();
    }

    /** The bearer token sent, or null. */
    public String token() {
        return bearer;
    }

    /** The signed-in user's document; answers 401 when the token is missing or unknown. */
    public JsonObject user() {
        Long id = bearer == null ? null : store.userIdForToken(bearer);
        JsonObject user = id == null ? null : store.table("users").get(id);
        if (user == null) throw ApiException.unauthenticated();
        return user;
    }

    public long userId() {
        return user().get("id").getAsLong();
    }

    /** The vendor of the X-FLEET-VENDOR-ID header (a vendor's build), or null (the plain app); 404 if unknown. */
    public JsonObject vendor() {
        return vendorId == null ? null : VendorApi.vendor(store, vendorId);
    }
}
