/*
 * Gson fills the one field, and getListing returns null when the response body lacks the listing
 * key.
 */
package com.zenrilio.app.model.listing.search;

import com.zenrilio.app.model.listing.Listing;
import com.google.gson.annotations.SerializedName;

/**
 * Gson response wrapper holding one listing under the "listing" key.
 */
public class ListingData {

    @SerializedName("listing")
    private Listing listing;

    public ListingData() {
    }

    public Listing getListing() {
        return listing;
    }
}
