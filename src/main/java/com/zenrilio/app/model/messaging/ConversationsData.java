/*
 * The empty default keeps getConversations non-null if the key is missing from the response;
 * otherwise Gson sets its own list.
 */
package com.zenrilio.app.model.messaging;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of conversations under "conversations".
 */
public class ConversationsData {

    @SerializedName("conversations")
    private ArrayList<Conversation> conversations = new ArrayList<>();

    public ArrayList<Conversation> getConversations() {
        return conversations;
    }
}
