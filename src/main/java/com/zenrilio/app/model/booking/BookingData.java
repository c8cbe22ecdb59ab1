/*
 * Single-field holder filled only by deserialisation, since it has no setter; getBooking returns
 * null when the key is absent.
 */
package com.zenrilio.app.model.booking;

import com.google.gson.annotations.SerializedName;

/**
 * Gson response wrapper holding one booking under the "booking" key.
 */
public class BookingData {

    @SerializedName("booking")
    private Booking booking;

    public BookingData() {
    }

    public Booking getBooking() {
        return booking;
    }
}
