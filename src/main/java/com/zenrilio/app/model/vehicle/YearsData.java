/*
 * The list starts empty, so getYears returns an empty list rather than null when Gson finds no
 * "years" key.
 */
package com.zenrilio.app.model.vehicle;

import com.zenrilio.app.model.listing.Year;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Wraps the "years" JSON array of the search filter lookups.
 */
public class YearsData {

    @SerializedName("years")
    private ArrayList<Year> years = new ArrayList<>();

    public ArrayList<Year> getYears() {
        return years;
    }
}
