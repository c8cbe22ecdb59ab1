/*
 * Gson fills the single field, and getListing returns null when the response has no such key.
 */
package com.zenrilio.app.model.listing;

import com.google.gson.annotations.SerializedName;

/**
 * Gson response wrapper holding one listing under the "listing" key.
 */
public class ListingContainer {

    @SerializedName("listing")
    private Listing listing;

    public ListingContainer() {
    }

    public Listing getListing() {
        return listing;
    }
}
