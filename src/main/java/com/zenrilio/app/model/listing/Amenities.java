/*
 * Gson wrapper whose list starts empty, so a response without the amenities key yields an empty
 * list from getAmenities.
 */
package com.zenrilio.app.model.listing;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson response wrapper holding the amenities a listing can have.
 */
public class Amenities {

    @SerializedName("amenities")
    private ArrayList<Amenity> amenities = new ArrayList<>();

    public Amenities() {
    }

    public ArrayList<Amenity> getAmenities() {
        return amenities;
    }
}
