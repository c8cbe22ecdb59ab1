/*
 * Wraps one CheckInBooking so that Gson writes it as {"check_in": {...}}. The constructor and the
 * setter only store the reference, and a null booking is not rejected.
 */
package com.zenrilio.app.model.booking.checkin;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class CheckInBookingContainer {

    @SerializedName("check_in")
    private CheckInBooking checkInBooking;

    public void setCheckInBooking(CheckInBooking checkInBooking) {
        this.checkInBooking = checkInBooking;
    }

    public CheckInBooking getCheckInBooking() {
        return checkInBooking;
    }

    public CheckInBookingContainer(CheckInBooking checkInBooking) {
        this.checkInBooking = checkInBooking;
    }
}
