/*
 * A plain Gson model with getters only, and not Parcelable. A key missing from the response leaves
 * its field null, resource included.
 */
package com.zenrilio.app.model.notification;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the user's notifications: its text, its type (as a push's notification_type), when
 * it was made (epoch seconds), and what it is about.
 */
public class Notification {

    @SerializedName("text")
    private String text;

    @SerializedName("type")
    private String type;

    /**
     * Seconds, not milliseconds; for example, 90 means 90000 ms after the epoch.
     */
    @SerializedName("created_at")
    private Long createdAt;

    @SerializedName("resource")
    private Resource resource;

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public Resource getResource() {
        return resource;
    }
}
