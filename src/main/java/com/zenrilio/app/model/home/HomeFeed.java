/*
 * Gson model that keeps the nearby section apart from the others; neither field has a default, so
 * either is null when its key is missing from the response.
 */
package com.zenrilio.app.model.home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The home feed: the listings near the user and the other collections.
 */
public class HomeFeed {

    @SerializedName("home_nearby")
    private HomeCollection homeNearby;

    @SerializedName("collections")
    private List<HomeCollection> collections;

    public HomeFeed() {
    }

    public HomeCollection getHomeNearby() {
        return homeNearby;
    }

    public List<HomeCollection> getCollections() {
        return collections;
    }
}
