/*
 * Wraps an UpdatePasswordUser under the JSON key "user", so Gson serializes the request as an
 * object shaped like {"user": {...}}.
 */
package com.zenrilio.app.model.user.updatepassword;

import com.google.gson.annotations.SerializedName;

public class UpdatePasswordRequest {

    @SerializedName("user")
    private UpdatePasswordUser user;

    /**
     * Leaves user null; by default Gson drops null fields when writing JSON.
     */
    public UpdatePasswordRequest() {
    }

    public UpdatePasswordRequest(UpdatePasswordUser user) {
        this.user = user;
    }

    public UpdatePasswordUser getUser() {
        return user;
    }

    public void setUser(UpdatePasswordUser user) {
        this.user = user;
    }
}
