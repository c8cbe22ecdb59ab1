/*
 * Top-level body for updating notification settings. It nests the update object under
 * "notification_settings", mirroring the response shape that NotificationSettingsData reads.
 */
package com.zenrilio.app.model.notificationsettings;

import com.google.gson.annotations.SerializedName;

public class UpdateNotificationSettingsRequest {

    @SerializedName("notification_settings")
    private UpdateNotificationSettings notificationSettings;

    public UpdateNotificationSettingsRequest() {
    }

    /**
     * The settings object is stored as given, so later changes made through its setters show up
     * when this request is serialized.
     */
    public UpdateNotificationSettingsRequest(UpdateNotificationSettings notificationSettings) {
        this.notificationSettings = notificationSettings;
    }

    public UpdateNotificationSettings getNotificationSettings() {
        return notificationSettings;
    }

    public void setNotificationSettings(UpdateNotificationSettings notificationSettings) {
        this.notificationSettings = notificationSettings;
    }

}
