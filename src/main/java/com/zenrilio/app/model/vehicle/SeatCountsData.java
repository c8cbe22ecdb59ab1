/*
 * Binds the JSON array "seat_counts" to a list of SeatCount entries. The list starts empty, so it
 * stays empty when the key is missing from the JSON.
 */
package com.zenrilio.app.model.vehicle;

import com.zenrilio.app.model.listing.SeatCount;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SeatCountsData {
    @SerializedName("seat_counts")
    private ArrayList<SeatCount> seatCounts = new ArrayList<>();

    public ArrayList<SeatCount> getSeatCounts() {
        return seatCounts;
    }

    public void setSeatCounts(ArrayList<SeatCount> seatCounts) {
        this.seatCounts = seatCounts;
    }
}
