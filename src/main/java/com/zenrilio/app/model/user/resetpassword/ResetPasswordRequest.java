/*
 * Wraps a ResetPasswordUser under the JSON key "user", so Gson produces an object shaped as
 * {"user": {...}}.
 */
package com.zenrilio.app.model.user.resetpassword;

import com.google.gson.annotations.SerializedName;

public class ResetPasswordRequest {

    @SerializedName("user")
    private ResetPasswordUser user;

    /**
     * The no-arg form leaves user null; by default Gson omits null fields when serializing.
     */
    public ResetPasswordRequest() {
    }

    public ResetPasswordRequest(ResetPasswordUser user) {
        this.user = user;
    }

    public ResetPasswordUser getUser() {
        return user;
    }

    public void setUser(ResetPasswordUser user) {
        this.user = user;
    }
}
