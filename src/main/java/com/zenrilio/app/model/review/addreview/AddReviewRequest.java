/*
 * Wraps one Review so the body is {"review": {...}}. This is the addreview Review, not the listing
 * Review that ReviewsData returns.
 */
package com.zenrilio.app.model.review.addreview;

import com.google.gson.annotations.SerializedName;

/**
 * Request wrapper that places the review under "review".
 */
public class AddReviewRequest {

    @SerializedName("review")
    private Review review;

    public AddReviewRequest(Review review) {
        this.review = review;
    }
}
