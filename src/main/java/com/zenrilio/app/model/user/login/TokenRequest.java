/*
 * The token request in flat form: all six values go at the top level and are set once through the
 * constructor, with no setters. grant_type is passed in by the caller, not fixed here, so this
 * class does not itself enforce the password grant.
 */
package com.zenrilio.app.model.user.login;

import com.google.gson.annotations.SerializedName;

/**
 * OAuth token request with the password grant.
 */
public class TokenRequest {

    @SerializedName("client_id")
    private String clientId;
    @SerializedName("client_secret")
    private String clientSecret;
    @SerializedName("grant_type")
    private String grantType;
    @SerializedName("scope")
    private String scope;
    @SerializedName("username")
    private String username;
    @SerializedName("password")
    private String password;

    public TokenRequest(String clientId, String clientSecret, String grantType, String scope, String username, String password) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.grantType = grantType;
        this.scope = scope;
        this.username = username;
        this.password = password;
    }
}
