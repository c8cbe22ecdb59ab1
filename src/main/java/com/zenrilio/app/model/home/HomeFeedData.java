/*
 * Top-level Gson wrapper; getHomeFeed returns null when the response has no home_feed key.
 */
package com.zenrilio.app.model.home;

import com.google.gson.annotations.SerializedName;

/**
 * Gson response wrapper holding the home feed under the "home_feed" key.
 */
public class HomeFeedData {

    @SerializedName("home_feed")
    private HomeFeed homeFeed;

    public HomeFeedData() {
    }

    public HomeFeed getHomeFeed() {
        return homeFeed;
    }
}
