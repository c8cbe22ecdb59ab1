// Stand-in for the Facebook SDK's GraphResponse: the JSON a Graph request answered with.
package com.facebook;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * There is no getError here, unlike the Facebook SDK's response.
 */
public class GraphResponse {

    private final JSONObject jsonObject;

    public GraphResponse(@Nullable JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    @Nullable
    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
