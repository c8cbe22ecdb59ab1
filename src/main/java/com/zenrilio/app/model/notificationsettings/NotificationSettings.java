/*
 * Holds a user's push and SMS notification preferences as read from JSON. Gson maps each channel
 * from its snake_case key to its own model.
 */
package com.zenrilio.app.model.notificationsettings;

import com.google.gson.annotations.SerializedName;

public class NotificationSettings {

    @SerializedName("push_notifications")
    private PushNotifications pushNotifications;
    @SerializedName("sms_messages")
    private SmsMessages smsMessages;

    public NotificationSettings() {
    }

    /**
     * Either argument may be null; under Gson's default settings, a null channel is left out when
     * the object is serialized.
     */
    public NotificationSettings(PushNotifications pushNotifications, SmsMessages smsMessages) {
        this.pushNotifications = pushNotifications;
        this.smsMessages = smsMessages;
    }

    public PushNotifications getPushNotifications() {
        return pushNotifications;
    }

    public void setPushNotifications(PushNotifications pushNotifications) {
        this.pushNotifications = pushNotifications;
    }

    public SmsMessages getSmsMessages() {
        return smsMessages;
    }

    public void setSmsMessages(SmsMessages smsMessages) {
        this.smsMessages = smsMessages;
    }

}
