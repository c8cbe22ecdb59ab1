/*
 * The list starts empty, so getBodies returns an empty list rather than null when the response has
 * no "bodies" key.
 */
package com.zenrilio.app.model.vehicle;

import com.zenrilio.app.model.listing.Body;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Wraps the "bodies" JSON array of the search filter lookups.
 */
public class BodiesData {

    @SerializedName("bodies")
    private ArrayList<Body> bodies = new ArrayList<>();

    public ArrayList<Body> getBodies() {
        return bodies;
    }
}
