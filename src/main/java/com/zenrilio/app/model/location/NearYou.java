/*
 * Carries only the inherited coordinates and adds no fields, so its JSON is whatever
 * LocationSearch serializes.
 */
package com.zenrilio.app.model.location;

import com.zenrilio.app.model.listing.search.LocationSearch;

/**
 * Coordinates to reverse-geocode, sent under the "search" key by NearYouRequest.
 */
public class NearYou extends LocationSearch {

    public NearYou(Double latitude, Double longitude) {
        super(latitude, longitude);
    }
}
