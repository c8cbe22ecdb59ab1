/*
 * Initialised to an empty list so getListings stays non-null when Gson finds no listings key; Gson
 * replaces the list when the key is present.
 */
package com.zenrilio.app.model.messaging;

import com.zenrilio.app.model.listing.Listing;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Owner side: the listings that have conversations, under "listings".
 */
public class ConversationListingsData {

    @SerializedName("listings")
    private ArrayList<Listing> listings = new ArrayList<>();

    public ArrayList<Listing> getListings() {
        return listings;
    }
}
