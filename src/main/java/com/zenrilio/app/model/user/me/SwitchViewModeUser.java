/*
 * The string is sent as given. Nothing here limits it to the two values named in the class
 * comment.
 */
package com.zenrilio.app.model.user.me;

import com.google.gson.annotations.SerializedName;

/**
 * The view mode to switch to, "owner" or "renter".
 */
public class SwitchViewModeUser {

    @SerializedName("view_mode")
    private String viewMode;

    public SwitchViewModeUser(String viewMode) {
        this.viewMode = viewMode;
    }
}
