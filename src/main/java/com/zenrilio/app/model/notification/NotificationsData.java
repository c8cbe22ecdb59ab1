/*
 * The empty initial list keeps getNotifications non-null when the page omits the key; Gson
 * replaces it when the key is present.
 */
package com.zenrilio.app.model.notification;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of notifications under "notifications".
 */
public class NotificationsData {

    @SerializedName("notifications")
    private ArrayList<Notification> notifications = new ArrayList<>();

    public ArrayList<Notification> getNotifications() {
        return notifications;
    }
}
