/*
 * Wraps a CreateBooking under the "booking" key, so the body reads {"booking": {...}}. The
 * container only stores the reference.
 */
package com.zenrilio.app.model.booking.requestbooking;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class CreateBookingContainer {

    @SerializedName("booking")
    private CreateBooking booking;

    public CreateBookingContainer(CreateBooking booking) {
        this.booking = booking;
    }

    public CreateBooking getBooking() {
        return booking;
    }

    public void setBooking(CreateBooking booking) {
        this.booking = booking;
    }
}
