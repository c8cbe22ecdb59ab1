/*
 * Gson serializes this as a JSON object with a single url key; nothing reads it back.
 */
package com.zenrilio.app.model.messaging;

import com.google.gson.annotations.SerializedName;

/**
 * Request image of an attachment: the URL of the already uploaded file.
 */
public class CreateImage {

    @SerializedName("url")
    private String url;

    public CreateImage(String url) {
        this.url = url;
    }
}
