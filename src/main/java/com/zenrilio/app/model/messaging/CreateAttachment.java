/*
 * A request body part that is only written: there are no getters, so Gson reads the private fields
 * directly when it builds the JSON with type and image keys.
 */
package com.zenrilio.app.model.messaging;

import com.google.gson.annotations.SerializedName;

/**
 * Request attachment of a new message; type is "image" with the uploaded image.
 */
public class CreateAttachment {

    @SerializedName("type")
    private String type;
    @SerializedName("image")
    private CreateImage image;

    public CreateAttachment(String type, CreateImage image) {
        this.type = type;
        this.image = image;
    }
}
