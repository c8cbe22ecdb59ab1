/*
 * All three fields are set only by the constructor and have no setters, so a device is fixed once
 * built. The platform is free text, and nothing here checks it against a set of values.
 */
package com.zenrilio.app.model.user.device;

import com.google.gson.annotations.SerializedName;

/**
 * A device registered for push messages: its push token, platform and device id.
 */
public class UserDevice {

    @SerializedName("token")
    private String token;
    @SerializedName("platform")
    private String platform;
    @SerializedName("device_id")
    private String deviceId;

    public UserDevice(String token, String platform, String deviceId) {
        this.token = token;
        this.platform = platform;
        this.deviceId = deviceId;
    }
}
