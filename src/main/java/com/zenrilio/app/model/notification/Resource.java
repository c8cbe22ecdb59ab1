/*
 * Holds the object that a notification points to. Gson deserializes it from snake_case JSON keys
 * into typed models, such as a message, booking, listing or credit data. Every field is a
 * reference type, so any key missing from the payload leaves its field null, and callers need null
 * checks before use.
 */
package com.zenrilio.app.model.notification;

import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.model.credit.CreditRecord;
import com.zenrilio.app.model.credit.Creditor;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.messaging.Message;
import com.zenrilio.app.model.user.me.CreditBalance;
import com.google.gson.annotations.SerializedName;

public class Resource {
    @SerializedName("message")
    private Message message;
    @SerializedName("booking")
    private Booking booking;
    @SerializedName("listing")
    private Listing listing;
    @SerializedName("credit_balance")
    private CreditBalance creditBalance;
    @SerializedName("credit_record")
    private CreditRecord creditRecord;
    @SerializedName("platform")
    private Creditor platform;
    /**
     * A boxed Integer, so an absent conversation_id stays null instead of defaulting to 0.
     */
    @SerializedName("conversation_id")
    private Integer conversationId;
    /**
     * Kept as the raw string from the JSON; nothing here parses or checks it.
     */
    @SerializedName("target_mode")
    private String targetMode;

    /**
     * Getters return the stored references directly, so changes to a returned object also affect
     * this resource.
     */
    public String getTargetMode() {
        return targetMode;
    }

    public void setTargetMode(String targetMode) {
        this.targetMode = targetMode;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public Booking getBooking() {
        return booking;
    }

    public void setBooking(Booking booking) {
        this.booking = booking;
    }

    public Listing getListing() {
        return listing;
    }

    public void setListing(Listing listing) {
        this.listing = listing;
    }

    public CreditBalance getCreditBalance() {
        return creditBalance;
    }

    public void setCreditBalance(CreditBalance creditBalance) {
        this.creditBalance = creditBalance;
    }

    public CreditRecord getCreditRecord() {
        return creditRecord;
    }

    public void setCreditRecord(CreditRecord creditRecord) {
        this.creditRecord = creditRecord;
    }

    public Creditor getPlatform() {
        return platform;
    }

    public void setPlatform(Creditor platform) {
        this.platform = platform;
    }

    public Integer getConversationId() {
        return conversationId;
    }

    public void setConversationId(Integer conversationId) {
        this.conversationId = conversationId;
    }
}
