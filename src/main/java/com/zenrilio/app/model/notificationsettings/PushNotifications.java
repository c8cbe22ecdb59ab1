/*
 * Push-notification preferences for three categories, plus the record id and update time, as Gson
 * reads them from JSON.
 */
package com.zenrilio.app.model.notificationsettings;

import com.google.gson.annotations.SerializedName;

public class PushNotifications {

    @SerializedName("id")
    private Integer id;
    /**
     * Boxed Booleans tell an absent key, which stays null, apart from an explicit false; check for
     * null before unboxing.
     */
    @SerializedName("messages")
    private Boolean messages;
    @SerializedName("rental_updates")
    private Boolean rentalUpdates;
    @SerializedName("other")
    private Boolean other;
    /**
     * Stored as a 32-bit Integer, unlike the Long timestamps used by messages, so Gson rejects a
     * JSON value outside the int range.
     */
    @SerializedName("updated_at")
    private Integer updatedAt;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Boolean getMessages() {
        return messages;
    }

    public void setMessages(Boolean messages) {
        this.messages = messages;
    }

    public Boolean getRentalUpdates() {
        return rentalUpdates;
    }

    public void setRentalUpdates(Boolean rentalUpdates) {
        this.rentalUpdates = rentalUpdates;
    }

    public Boolean getOther() {
        return other;
    }

    public void setOther(Boolean other) {
        this.other = other;
    }

    public Integer getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Integer updatedAt) {
        this.updatedAt = updatedAt;
    }

}
