/*
 * Holds one review of a listing as Gson reads it, and can be parcelled together with its reviewer.
 * The nested User is written with writeParcelable and restored through User's class loader, so
 * User must itself be Parcelable.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrilio.app.model.user.me.User;
import com.google.gson.annotations.SerializedName;

/**
 * A review left on a listing: when (epoch seconds), what was said and by whom.
 */
public class Review implements Parcelable {

    /**
     * Seconds, not milliseconds, so multiply by 1000 before passing the value to millisecond-based
     * Java APIs; for example, 60 becomes 60000.
     */
    @SerializedName("created_at")
    private Long createdAt;

    @SerializedName("feedback")
    private String feedback;

    @SerializedName("reviewer")
    private User reviewer;

    public Review() {
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public String getFeedback() {
        return feedback;
    }

    public User getReviewer() {
        return reviewer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.createdAt);
        dest.writeString(this.feedback);
        // A null reviewer is written as a null marker and comes back null.
        dest.writeParcelable(this.reviewer, flags);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Review(Parcel in) {
        this.createdAt = (Long) in.readValue(Long.class.getClassLoader());
        this.feedback = in.readString();
        // This read must stay last, because the reviewer is written last.
        this.reviewer = in.readParcelable(User.class.getClassLoader());
    }

    public static final Parcelable.Creator<Review> CREATOR = new Parcelable.Creator<Review>() {
        @Override
        public Review createFromParcel(Parcel source) {
            return new Review(source);
        }

        @Override
        public Review[] newArray(int size) {
            return new Review[size];
        }
    };
}
