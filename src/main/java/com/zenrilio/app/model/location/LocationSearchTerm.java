/*
 * Adds the typed search text to the inherited coordinates, so Gson serializes term alongside
 * whatever LocationSearch holds.
 */
package com.zenrilio.app.model.location;

import com.zenrilio.app.model.listing.search.LocationSearch;
import com.google.gson.annotations.SerializedName;

/**
 * Place search: the typed term and the coordinates to search around, sent under the "search" key
 * by LocationSearchRequest.
 */
public class LocationSearchTerm extends LocationSearch {

    @SerializedName("term")
    private String term;

    public LocationSearchTerm(String term, Double latitude, Double longitude) {
        // The coordinates are handed to LocationSearch, and either one may be null because both
        // are boxed.
        super(latitude, longitude);
        this.term = term;
    }
}
