/*
 * Editable SMS notification flags sent in a settings update, together with the id of the phone
 * number to use, which Gson writes under "user_phone_number_id".
 */
package com.zenrilio.app.model.notificationsettings;

import com.google.gson.annotations.SerializedName;

public class UpdateSmsMessages {

    /**
     * Only the number's integer id is sent here, while the read-side settings return the full
     * phone-number object.
     */
    @SerializedName("user_phone_number_id")
    private Integer userPhoneNumberId;
    @SerializedName("messages")
    private Boolean messages;
    @SerializedName("rental_updates")
    private Boolean rentalUpdates;
    @SerializedName("other")
    private Boolean other;

    public UpdateSmsMessages() {
    }

    /**
     * Under Gson's default settings, any null argument, including the phone number id, is left out
     * of the JSON rather than written as null or false.
     */
    public UpdateSmsMessages(Integer userPhoneNumberId, Boolean messages, Boolean rentalUpdates, Boolean other) {
        super();
        this.userPhoneNumberId = userPhoneNumberId;
        this.messages = messages;
        this.rentalUpdates = rentalUpdates;
        this.other = other;
    }

    public Integer getUserPhoneNumberId() {
        return userPhoneNumberId;
    }

    public void setUserPhoneNumberId(Integer userPhoneNumberId) {
        this.userPhoneNumberId = userPhoneNumberId;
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

}
