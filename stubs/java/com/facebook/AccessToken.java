// Stand-in for the Facebook SDK's AccessToken: a signed-in Facebook user's token, id and granted
// permissions. The stand-in token also carries the user's profile (Graph fields such as first_name,
// last_name, email, gender, picture) that GraphRequest.newMeRequest answers from, as no Graph API is
// reachable. Tests build one and hand it to LoginManager.setStandInAccount.
package com.facebook;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {

    private static volatile AccessToken currentAccessToken;

    /**
     * Unlike the Facebook SDK's token, no expiry or application id is kept.
     */
    private final String token;
    private final String userId;
    private final Set<String> permissions;
    private final JSONObject profile;

    public AccessToken(String token, String userId, Collection<String> permissions, @Nullable JSONObject profile) {
        this.token = token;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
        this.profile = profile == null ? new JSONObject() : profile;
    }

    @Nullable
    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(@Nullable AccessToken accessToken) {
        // Kept in memory only, while the Facebook SDK also caches the token and broadcasts the
        // change.
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    /** The stand-in's profile data, what the Graph API would return for /me. */
    public JSONObject getProfile() {
        return profile;
    }
}
