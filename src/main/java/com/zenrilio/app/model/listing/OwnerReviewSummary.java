/*
 * Holds an owner's review count and rating from the total_reviews and rating JSON keys, and
 * carries them across Android components as a Parcelable. Both values are boxed, so absent data
 * stays null through Gson and through a parcel round trip.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OwnerReviewSummary implements Parcelable {

    @SerializedName("total_reviews")
    private Integer totalReviews;

    @SerializedName("rating")
    private Float rating;

    public Integer getTotalReviews() {
        return totalReviews;
    }

    public void setTotalReviews(Integer totalReviews) {
        this.totalReviews = totalReviews;
    }

    public Float getRating() {
        return rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }



    /**********************************************************************************************/
    /**************************************    Parcelable    **************************************/
    /**********************************************************************************************/

    public static Creator<OwnerReviewSummary> getCREATOR() {
        // Static accessor that returns the same CREATOR instance declared below; it does not build
        // a new creator.
        return CREATOR;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count goes first and the rating second, the order the Parcel constructor reads them
        // in. writeValue tags each value's type, so a null is kept.
        dest.writeValue(this.totalReviews);
        dest.writeValue(this.rating);
    }

    public OwnerReviewSummary() {
    }

    protected OwnerReviewSummary(Parcel in) {
        this.totalReviews = (Integer) in.readValue(Integer.class.getClassLoader());
        this.rating = (Float) in.readValue(Float.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<OwnerReviewSummary> CREATOR = new Parcelable.Creator<OwnerReviewSummary>() {
        @Override
        public OwnerReviewSummary createFromParcel(Parcel source) {
            return new OwnerReviewSummary(source);
        }

        @Override
        public OwnerReviewSummary[] newArray(int size) {
            return new OwnerReviewSummary[size];
        }
    };
}
