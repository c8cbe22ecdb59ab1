/*
 * One entry in the options list of Review. The rating is a boxed Integer and nothing here limits
 * its range, so any value is sent.
 */
package com.zenrilio.app.model.review.addreview;

import com.google.gson.annotations.SerializedName;

/**
 * One rated option of a new review: the option slug and its star rating.
 */
public class Option {

    @SerializedName("slug")
    private String slug;
    @SerializedName("rating")
    private Integer rating;

    public Option(String slug, Integer rating) {
        this.slug = slug;
        this.rating = rating;
    }
}
