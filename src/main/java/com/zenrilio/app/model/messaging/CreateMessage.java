/*
 * Gson writes text and attachments from the private fields. By default a null attachments list is
 * left out of the JSON, whereas an empty list becomes [].
 */
package com.zenrilio.app.model.messaging;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Body of a new message: the text and any attachments (an empty list for text only).
 */
public class CreateMessage {

    @SerializedName("text")
    private String text;
    @SerializedName("attachments")
    private ArrayList<CreateAttachment> attachments;

    public CreateMessage(String text, ArrayList<CreateAttachment> attachments) {
        this.text = text;
        this.attachments = attachments;
    }
}
