/*
 * Wraps a single CheckOut so that Gson emits {"check_out": {...}}. The getter returns the same
 * reference that was stored.
 */
package com.zenrilio.app.model.booking.checkout;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class CheckOutBookingContainer {

    @SerializedName("check_out")
    private CheckOut checkOut;

    public CheckOutBookingContainer(CheckOut checkOut) {
        this.checkOut = checkOut;
    }

    public void setCheckOut(CheckOut checkOut) {
        this.checkOut = checkOut;
    }

    public CheckOut getCheckOut() {
        return this.checkOut;
    }
}
