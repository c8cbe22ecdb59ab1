/*
 * Request-side counterpart of the notification settings. It carries only the editable flags for
 * push and SMS, with no ids or timestamps, under the same two JSON keys.
 */
package com.zenrilio.app.model.notificationsettings;

import com.google.gson.annotations.SerializedName;

public class UpdateNotificationSettings {

    @SerializedName("push_notifications")
    private UpdatePushNotifications pushNotifications;
    @SerializedName("sms_messages")
    private UpdateSmsMessages smsMessages;

    public UpdateNotificationSettings() {
    }

    /**
     * A null channel is dropped from the JSON under Gson's default settings, so the request is
     * sent without that key.
     */
    public UpdateNotificationSettings(UpdatePushNotifications pushNotifications, UpdateSmsMessages smsMessages) {
        this.pushNotifications = pushNotifications;
        this.smsMessages = smsMessages;
    }

    public UpdatePushNotifications getPushNotifications() {
        return pushNotifications;
    }

    public void setPushNotifications(UpdatePushNotifications pushNotifications) {
        this.pushNotifications = pushNotifications;
    }

    public UpdateSmsMessages getSmsMessages() {
        return smsMessages;
    }

    public void setSmsMessages(UpdateSmsMessages smsMessages) {
        this.smsMessages = smsMessages;
    }

}
