/*
 * The initial empty list keeps getLocations non-null when the response omits the key; Gson swaps
 * in its own list when the key is present.
 */
package com.zenrilio.app.model.location;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response of the location search: the matching places under "locations".
 */
public class LocationsData {

    @SerializedName("locations")
    private ArrayList<Location> locations = new ArrayList<>();

    public ArrayList<Location> getLocations() {
        return locations;
    }
}
