// Stand-in for the Facebook SDK's GraphRequest: the Graph API can't be reached, so a /me request is
// answered on the main looper from the access token's stand-in profile, keeping only the fields named
// in the "fields" parameter (a modifier such as picture.type(large) names the field picture) and
// always the user id; without a token the callback gets no JSON.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(@Nullable JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(@Nullable AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns nothing, where the Facebook SDK returns a GraphRequestAsyncTask. Without a token the
     * response carries no error, only a null object.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = accessToken == null ? null : me();
            if (callback != null) callback.onCompleted(me, new GraphResponse(me));
        });
    }

    private JSONObject me() {
        JSONObject profile = accessToken.getProfile();
        String fields = parameters.getString("fields", "id,name");
        JSONObject me = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                String name = field.trim().split("[.{]", 2)[0];
                if (profile.has(name)) me.put(name, profile.get(name));
            }
            me.put("id", accessToken.getUserId());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return me;
    }
}
