// Part of the API stand-in (stubs/): a vendor's feature switches. GET /vendors/{vendorId}/features
// (signed in) and GET /vendors/{vendorId}/public-feature?slug&client_id&client_secret (the app's
// client credentials instead of a user). Vendors are the seed table "vendors", found by id or slug.
package com.zenrilio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class VendorApi {

    private VendorApi() {
    }

    public static void register(Router router) {
        router.get("/vendors/{vendorId}/features", r -> {
            r.user();
            return new Reply(0, "OK", vendor(r.store, r.param("vendorId")).getAsJsonArray("features").deepCopy());
        });
        router.get("/vendors/{vendorId}/public-feature", r -> {
            if (!r.store.isClient(r.query("client_id"), r.query("client_secret"))) {
                throw new ApiException(401, ApiException.INVALID_API_KEY, "Invalid client credentials");
            }
            return Reply.ok(feature(vendor(r.store, r.param("vendorId")), r.query("slug")));
        });
    }

    /** The vendor whose id or slug is given; 404 if none. */
    public static JsonObject vendor(Store store, String idOrSlug) {
        for (JsonObject vendor : store.table("vendors").values()) {
            if (vendor.get("id").getAsString().equals(idOrSlug) || idOrSlug.equals(Store.string(vendor, "slug"))) return vendor;
        }
        throw ApiException.notFound("No vendor " + idOrSlug);
    }

    /** The vendor's feature with this slug; one the vendor hasn't switched on is inactive. */
    static JsonObject feature(JsonObject vendor, String slug) {
        if (slug == null) throw ApiException.invalid("Missing slug");
        JsonArray features = vendor.getAsJsonArray("features");
        for (JsonElement feature : features) {
            if (slug.equals(Store.string(feature.getAsJsonObject(), "slug"))) return feature.getAsJsonObject().deepCopy();
        }
        JsonObject off = new JsonObject();
        off.addProperty("slug", slug);
        off.addProperty("active", false);
        return off;
    }
}
