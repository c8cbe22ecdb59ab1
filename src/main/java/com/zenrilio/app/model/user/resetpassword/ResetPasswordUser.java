/*
 * Gson serializes the single field under "email"; the constructor stores the argument without
 * checking it.
 */
package com.zenrilio.app.model.user.resetpassword;

import com.google.gson.annotations.SerializedName;

/**
 * The e-mail address to send the password reset to.
 */
public class ResetPasswordUser {

    @SerializedName("email")
    private String email;

    public ResetPasswordUser(String email) {
        this.email = email;
    }
}
