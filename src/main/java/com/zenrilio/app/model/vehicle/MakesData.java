/*
 * The list starts empty, so getMakes returns an empty list instead of null when Gson finds no
 * "makes" key.
 */
package com.zenrilio.app.model.vehicle;

import com.zenrilio.app.model.listing.Make;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Wraps the "makes" JSON array of the search filter lookups.
 */
public class MakesData {

    @SerializedName("makes")
    private ArrayList<Make> makes = new ArrayList<>();

    public ArrayList<Make> getMakes() {
        return makes;
    }
}
