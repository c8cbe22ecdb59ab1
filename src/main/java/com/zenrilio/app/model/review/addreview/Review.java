/*
 * Built in one constructor call and serialised inside AddReviewRequest. The options list is kept
 * by reference, so changes the caller makes before serialisation are sent. Unlike the response
 * lists, it has no empty default.
 */
package com.zenrilio.app.model.review.addreview;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Body of a new review: the feedback text, the reviewed booking and the rated options.
 */
public class Review {

    @SerializedName("feedback")
    private String feedback;
    @SerializedName("booking_id")
    private Long bookingId;
    @SerializedName("options")
    private ArrayList<Option> options;

    public Review(String feedback, Long bookingId, ArrayList<Option> options) {
        this.feedback = feedback;
        this.bookingId = bookingId;
        this.options = options;
    }
}
