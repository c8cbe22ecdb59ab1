/*
 * Top-level response wrapper: Gson reads the settings object from the "notification_settings" key,
 * and the getter returns null when that key is absent.
 */
package com.zenrilio.app.model.notificationsettings;

import com.google.gson.annotations.SerializedName;

public class NotificationSettingsData {

    @SerializedName("notification_settings")
    private NotificationSettings notificationSettings;

    public NotificationSettings getNotificationSettings() {
        return notificationSettings;
    }

    public void setNotificationSettings(NotificationSettings notificationSettings) {
        this.notificationSettings = notificationSettings;
    }

}
