/*
 * Sent as a flat body of uid and token with no wrapper key, unlike most requests here. Both values
 * come straight from the constructor.
 */
package com.zenrilio.app.model.user.facebook;

import com.google.gson.annotations.SerializedName;

/**
 * Links a social-login account (uid and access token) to the signed-in user.
 */
public class MergeFacebookAccountRequest {

    @SerializedName("uid")
    private String uid;
    @SerializedName("token")
    private String token;

    public MergeFacebookAccountRequest(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }
}
