/*
 * Editable push-notification flags sent in a settings update; each flag maps to the same JSON key
 * as in the push settings read from the server.
 */
package com.zenrilio.app.model.notificationsettings;

import com.google.gson.annotations.SerializedName;

public class UpdatePushNotifications {

    @SerializedName("messages")
    private Boolean messages;
    @SerializedName("rental_updates")
    private Boolean rentalUpdates;
    @SerializedName("other")
    private Boolean other;

    public UpdatePushNotifications() {
    }

    /**
     * Passing null for a flag leaves its key out of the serialized JSON under Gson's default
     * settings, rather than sending false.
     */
    public UpdatePushNotifications(Boolean messages, Boolean rentalUpdates, Boolean other) {
        super();
        this.messages = messages;
        this.rentalUpdates = rentalUpdates;
        this.other = other;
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
