// Part of the API stand-in (stubs/): a success answer, sent as HTTP 200 with the envelope
// {"code":0,"message":...,"data":...} that the app's SHOBaseResponse reads.
package com.zenrilio.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Reply {

    public final int code;
    public final String message;
    public final JsonElement data;

    public Reply(int code, String message, JsonElement data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static Reply ok(JsonElement data) {
        return new Reply(0, "OK", data);
    }

    public static Reply ok(JsonElement data, String message) {
        return new Reply(0, message, data);
    }

    /** The empty payload of the calls whose data type is SHOBaseData. */
    public static Reply empty(String message) {
        return new Reply(0, message, new JsonObject());
    }

    /** Data wrapped under one key, as most response types of the app are ({"user": ...}). */
    public static Reply ok(String key, JsonElement value) {
        JsonObject data = new JsonObject();
        data.add(key, value);
        return ok(data);
    }
}
