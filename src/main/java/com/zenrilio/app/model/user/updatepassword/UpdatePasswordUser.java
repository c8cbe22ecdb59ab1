/*
 * Gson sends the first constructor argument under "current_password" and the second under
 * "password", so swapping the arguments would swap what the server receives.
 */
package com.zenrilio.app.model.user.updatepassword;

import com.google.gson.annotations.SerializedName;

/**
 * Password change: the current password and the new one.
 */
public class UpdatePasswordUser {

    @SerializedName("current_password")
    private String currentPassword;
    @SerializedName("password")
    private String password;

    public UpdatePasswordUser(String currentPassword, String password) {
        this.currentPassword = currentPassword;
        this.password = password;
    }
}
