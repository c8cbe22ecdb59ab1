/*
 * A Gson-only holder for a conversation row. Unlike the messaging parcelables, it does not
 * implement Parcelable.
 */
package com.zenrilio.app.model.messaging;

import com.zenrilio.app.model.booking.Booking;
import com.zenrilio.app.model.listing.Listing;
import com.google.gson.annotations.SerializedName;

/**
 * Conversation summary: the booking and listing it is about, and its last update (epoch seconds).
 */
public class Conversation {

    @SerializedName("id")
    private Long id;
    /**
     * Convert to milliseconds by multiplying by 1000 before using millisecond-based APIs.
     */
    @SerializedName("updated_at")
    private Long updatedAt;
    @SerializedName("booking")
    private Booking booking;
    @SerializedName("listing")
    private Listing listing;

    public Long getId() {
        return id;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public Booking getBooking() {
        return booking;
    }

    public Listing getListing() {
        return listing;
    }
}
