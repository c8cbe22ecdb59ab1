/*
 * Wraps a location search term so that Gson serializes it under a top-level "search" key, which
 * forms the JSON request body.
 */
package com.zenrilio.app.model.location;

import com.google.gson.annotations.SerializedName;

public class LocationSearchRequest {

    @SerializedName("search")
    private LocationSearchTerm search;

    public LocationSearchRequest() {
    }

    /**
     * The term may be null, and Gson leaves null fields out by default, so the request would then
     * serialize as an empty object.
     */
    public LocationSearchRequest(LocationSearchTerm search) {
        this.search = search;
    }

    public LocationSearchTerm getSearch() {
        return search;
    }

    public void setSearch(LocationSearchTerm search) {
        this.search = search;
    }

}
