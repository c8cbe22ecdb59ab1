/*
 * A flat body like TokenRequest: it shares the client_id, client_secret, grant_type and scope
 * keys, but sends the provider token in place of a username and password. There are no setters, so
 * every value, including referralCode and user, must be given to the one constructor. grant_type
 * is whatever the caller passes, since nothing here fixes it.
 */
package com.zenrilio.app.model.user.facebook;

import com.zenrilio.app.model.user.register.RegisterUserRequestUser;
import com.google.gson.annotations.SerializedName;

/**
 * Token request with a social-login grant: the provider token goes in "assertion"; user
 * fills a new account when none exists yet.
 */
public class TokenFBRequest {

    @SerializedName("client_id")
    private String clientId;
    @SerializedName("client_secret")
    private String clientSecret;
    @SerializedName("grant_type")
    private String grantType;
    @SerializedName("scope")
    private String scope;
    @SerializedName("assertion")
    private String assertion;
    /**
     * Sent at the top level beside the grant, not inside user.
     */
    @SerializedName("referral_code")
    private String referralCode;
    @SerializedName("user")
    private RegisterUserRequestUser user;

    public TokenFBRequest(String clientId, String clientSecret, String grantType, String scope, String assertion, String referralCode, RegisterUserRequestUser user) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.grantType = grantType;
        this.scope = scope;
        this.assertion = assertion;
        this.referralCode = referralCode;
        this.user = user;
    }
}
