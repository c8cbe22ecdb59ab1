/*
 * Outer object whose "token" key holds a Token. getToken returns null if the key is missing.
 */
package com.zenrilio.app.model.user.login;

import com.google.gson.annotations.SerializedName;

/**
 * Response carrying a fresh access token under "token".
 */
public class TokenData {

    @SerializedName("token")
    private Token token;

    public Token getToken() {
        return token;
    }
}
