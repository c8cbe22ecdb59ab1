/*
 * Gson fills token from the response JSON; without a "token" key, getToken returns null.
 */
package com.zenrilio.app.model.user.register;

import com.zenrilio.app.model.user.login.Token;
import com.google.gson.annotations.SerializedName;

/**
 * Sign-up response: the access token of the new account under "token".
 */
public class UserResponseData {

    @SerializedName("token")
    private Token token;

    public Token getToken() {
        return token;
    }
}
