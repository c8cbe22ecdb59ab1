/*
 * Gson fills user from the object under that key; the getter returns null when the response has no
 * such key.
 */
package com.zenrilio.app.model.user.me;

import com.google.gson.annotations.SerializedName;

/**
 * Response carrying the user under "user"; also stored as JSON in the shared preferences.
 */
public class UserInfoData {

    @SerializedName("user")
    private User user;

    public User getUser() {
        return user;
    }
}
