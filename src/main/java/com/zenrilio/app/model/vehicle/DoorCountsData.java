/*
 * Binds the JSON array "door_counts" to a list of DoorCount entries. The list starts empty, so it
 * is empty rather than null when the key is absent.
 */
package com.zenrilio.app.model.vehicle;

import com.zenrilio.app.model.listing.DoorCount;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DoorCountsData {
    @SerializedName("door_counts")
    private ArrayList<DoorCount> doorCounts = new ArrayList<>();

    public ArrayList<DoorCount> getDoorCounts() {
        return doorCounts;
    }

    public void setDoorCounts(ArrayList<DoorCount> doorCounts) {
        this.doorCounts = doorCounts;
    }
}
