/*
 * SMS notification preferences with the same three categories, id and update time as the push
 * settings. It also holds a phone-number object read from "active_phone_number", and Gson fills
 * every field from JSON.
 */
package com.zenrilio.app.model.notificationsettings;

import com.zenrilio.app.model.phone.list.PhoneNumber;
import com.google.gson.annotations.SerializedName;

public class SmsMessages {

    @SerializedName("id")
    private Integer id;
    /**
     * Null when the key is absent, so a missing value differs from false; unbox only after a null
     * check.
     */
    @SerializedName("messages")
    private Boolean messages;
    @SerializedName("rental_updates")
    private Boolean rentalUpdates;
    @SerializedName("other")
    private Boolean other;
    @SerializedName("updated_at")
    private Integer updatedAt;
    /**
     * A nested object parsed into PhoneNumber; the update request, by contrast, refers to a number
     * only by its integer id.
     */
    @SerializedName("active_phone_number")
    private PhoneNumber activePhoneNumber;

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

    public PhoneNumber getActivePhoneNumber() {
        return activePhoneNumber;
    }

    public void setActivePhoneNumber(PhoneNumber activePhoneNumber) {
        this.activePhoneNumber = activePhoneNumber;
    }

}
