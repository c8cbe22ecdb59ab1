/*
 * Response body pairing a ReviewsMetadata summary with the reviews themselves. When its key is
 * absent, the list stays empty, but metadata has no default and is then null.
 */
package com.zenrilio.app.model.review;

import com.zenrilio.app.model.listing.Review;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reviews of a listing, renter, user or vendor location, with their summary figures.
 */
public class ReviewsData {

    @SerializedName("metadata")
    private ReviewsMetadata metadata;
    @SerializedName("reviews")
    private ArrayList<Review> reviews = new ArrayList<>();

    public ReviewsMetadata getMetadata() {
        return metadata;
    }

    public ArrayList<Review> getReviews() {
        return reviews;
    }
}
