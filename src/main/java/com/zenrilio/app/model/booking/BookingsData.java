/*
 * Holder for a list of bookings that only deserialisation fills, since it has no setter.
 */
package com.zenrilio.app.model.booking;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson response wrapper holding a page of bookings under the "bookings" key.
 */
public class BookingsData {

    /**
     * Starting empty means getBookings returns an empty list, not null, when the key is missing;
     * callers get this live list, not a copy.
     */
    @SerializedName("bookings")
    private ArrayList<Booking> bookings = new ArrayList<>();

    public BookingsData() {
    }

    public ArrayList<Booking> getBookings() {
        return bookings;
    }
}
