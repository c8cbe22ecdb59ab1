/*
 * Starts with an empty list so getMessages stays non-null when the response lacks the key.
 */
package com.zenrilio.app.model.messaging;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of messages of a conversation under "messages".
 */
public class MessagesData {

    @SerializedName("messages")
    private ArrayList<Message> messages = new ArrayList<>();

    public ArrayList<Message> getMessages() {
        return messages;
    }
}
