/*
 * Gson also deserialises superclass fields, so the inherited summary fields and averageRatings are
 * all read from the same "metadata" object.
 */
package com.zenrilio.app.model.review;

import com.zenrilio.app.model.configuration.ReviewOptionsItem;
import com.zenrilio.app.model.listing.OwnerReviewSummary;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Summary figures of a review list: the review count and rating of OwnerReviewSummary, plus the
 * average rating per review option.
 */
public class ReviewsMetadata extends OwnerReviewSummary {

    /**
     * Starts empty, so an absent "average_ratings" key yields an empty list.
     */
    @SerializedName("average_ratings")
    private ArrayList<ReviewOptionsItem> averageRatings = new ArrayList<>();

    public ArrayList<ReviewOptionsItem> getAverageRatings() {
        return averageRatings;
    }
}
