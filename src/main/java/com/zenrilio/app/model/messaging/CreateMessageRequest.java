/*
 * Wraps a message to be created under a top-level "message" key, giving the JSON body for a
 * create-message request.
 */
package com.zenrilio.app.model.messaging;

import com.google.gson.annotations.SerializedName;

public class CreateMessageRequest {
    @SerializedName("message")
    private CreateMessage message;

    public CreateMessageRequest() {
    }

    /**
     * If the message is null, Gson leaves the key out under its default settings.
     */
    public CreateMessageRequest(CreateMessage message) {
        super();
        this.message = message;
    }

    public CreateMessage getMessage() {
        return message;
    }

    public void setMessage(CreateMessage message) {
        this.message = message;
    }

}
