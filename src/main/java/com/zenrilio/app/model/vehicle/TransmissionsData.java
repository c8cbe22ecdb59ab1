/*
 * The list starts empty, so a response without a "transmissions" key still gives an empty list
 * from getTransmissions, not null.
 */
package com.zenrilio.app.model.vehicle;

import com.zenrilio.app.model.listing.Transmission;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Wraps the "transmissions" JSON array of the search filter lookups.
 */
public class TransmissionsData {

    @SerializedName("transmissions")
    private ArrayList<Transmission> transmissions = new ArrayList<>();

    public ArrayList<Transmission> getTransmissions() {
        return transmissions;
    }
}
