/*
 * Wraps a SwitchViewModeUser so the body is {"user": {"view_mode": "..."}}, the same outer key
 * that UpdateUserRequest uses.
 */
package com.zenrilio.app.model.user.me;

import com.google.gson.annotations.SerializedName;

/**
 * Request wrapper that places the view mode under "user".
 */
public class SwitchViewModeRequest {

    @SerializedName("user")
    private SwitchViewModeUser user;

    public SwitchViewModeRequest(SwitchViewModeUser user) {
        this.user = user;
    }
}
