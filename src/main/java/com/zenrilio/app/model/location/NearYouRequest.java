/*
 * Wraps a near-you search under a top-level "search" key: the same JSON shape as the location
 * search request, but with a different payload type.
 */
package com.zenrilio.app.model.location;

import com.google.gson.annotations.SerializedName;

public class NearYouRequest {

    @SerializedName("search")
    private NearYou search;

    public NearYouRequest() {
    }

    public NearYouRequest(NearYou search) {
        this.search = search;
    }

    public NearYou getSearch() {
        return search;
    }

    public void setSearch(NearYou search) {
        this.search = search;
    }

}
