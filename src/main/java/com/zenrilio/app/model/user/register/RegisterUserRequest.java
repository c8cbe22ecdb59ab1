/*
 * Has no getters, so it is only ever read by Gson, which writes the private fields under their
 * snake_case keys and nests the user object under "user".
 */
package com.zenrilio.app.model.user.register;

import com.google.gson.annotations.SerializedName;

/**
 * Sign-up request: client credentials, the new user and an optional referral code.
 */
public class RegisterUserRequest {

    @SerializedName("scope")
    private String scope;
    @SerializedName("client_id")
    private String clientId;
    @SerializedName("client_secret")
    private String clientSecret;
    @SerializedName("user")
    private RegisterUserRequestUser user;
    @SerializedName("referral_code")
    private String referralCode;

    /**
     * Stores every argument as given, with no checks; the scope, client and referral values are
     * sent exactly as passed.
     */
    public RegisterUserRequest(String scope, String clientId, String clientSecret, RegisterUserRequestUser user, String referralCode) {
        this.scope = scope;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.user = user;
        this.referralCode = referralCode;
    }
}
