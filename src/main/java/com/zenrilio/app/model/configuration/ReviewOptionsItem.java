/*
 * Rating option read from JSON, with a fixed slug and description and a mutable int rating; it is
 * parcelled so the chosen rating travels with the item.
 */
package com.zenrilio.app.model.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One rating category offered when writing a review. The rating is the user's choice and is
 * written back into the item by the ratings adapter.
 */
public class ReviewOptionsItem implements Parcelable {

    @SerializedName("slug")
    private String slug;

    @SerializedName("description")
    private String description;

    /**
     * Being a primitive int, an absent key leaves it at 0 and it is never null.
     */
    @SerializedName("rating")
    private int rating;

    public ReviewOptionsItem() {
    }

    public String getSlug() {
        return slug;
    }

    public String getDescription() {
        return description;
    }

    public int getRating() {
        return rating;
    }

    /**
     * Changes this instance in place, with no range check, so a list holding it sees the new
     * rating, while a copy parcelled earlier keeps the old value.
     */
    public void setRating(int rating) {
        this.rating = rating;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.slug);
        dest.writeString(this.description);
        // Parcelled as a plain int, so a rating of 4 set before writing reads back as 4 in the
        // copy.
        dest.writeInt(this.rating);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected ReviewOptionsItem(Parcel in) {
        this.slug = in.readString();
        this.description = in.readString();
        this.rating = in.readInt();
    }

    public static final Parcelable.Creator<ReviewOptionsItem> CREATOR = new Parcelable.Creator<ReviewOptionsItem>() {
        @Override
        public ReviewOptionsItem createFromParcel(Parcel source) {
            return new ReviewOptionsItem(source);
        }

        @Override
        public ReviewOptionsItem[] newArray(int size) {
            return new ReviewOptionsItem[size];
        }
    };
}
