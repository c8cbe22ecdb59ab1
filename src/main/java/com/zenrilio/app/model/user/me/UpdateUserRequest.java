/*
 * Wraps one UpdateUser as {"user": {...}}, the same outer key that SwitchViewModeRequest uses.
 */
package com.zenrilio.app.model.user.me;

import com.google.gson.annotations.SerializedName;

/**
 * Request wrapper that places the update under "user".
 */
public class UpdateUserRequest {

    @SerializedName("user")
    private UpdateUser user;

    public UpdateUserRequest(UpdateUser user) {
        this.user = user;
    }
}
