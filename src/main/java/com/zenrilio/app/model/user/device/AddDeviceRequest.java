/*
 * Wraps one UserDevice so the body is {"device": {"token", "platform", "device_id"}}, with nothing
 * else beside it.
 */
package com.zenrilio.app.model.user.device;

import com.google.gson.annotations.SerializedName;

/**
 * Request wrapper that places the device under "device".
 */
public class AddDeviceRequest {

    @SerializedName("device")
    private UserDevice device;

    public AddDeviceRequest(UserDevice device) {
        this.device = device;
    }
}
