/*
 * Read by Gson from TokenData. Only access_token is mapped, so any other keys in the token object
 * are ignored.
 */
package com.zenrilio.app.model.user.login;

import com.google.gson.annotations.SerializedName;

/**
 * OAuth access token returned by sign-in, sign-up and password change.
 */
public class Token {

    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
