/*
 * Pairs an id with a year kept as a String, mapped from JSON by Gson and made Parcelable so it can
 * travel nested inside Variant or on its own. writeToParcel and the Parcel constructor share a
 * fixed order, id then year, which both must keep.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Year implements Parcelable {

    public static final Parcelable.Creator<com.zenrilio.app.model.listing.Year> CREATOR = new Parcelable.Creator<com.zenrilio.app.model.listing.Year>() {
        @Override
        public com.zenrilio.app.model.listing.Year createFromParcel(Parcel source) {
            return new com.zenrilio.app.model.listing.Year(source);
        }

        @Override
        public com.zenrilio.app.model.listing.Year[] newArray(int size) {
            return new com.zenrilio.app.model.listing.Year[size];
        }
    };

    @SerializedName("id")
    private Integer id;
    @SerializedName("year")
    private String year;

    public Year() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.year);
    }

    protected Year(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        // readString returns null when writeString was given null, so a missing year round-trips
        // as null.
        this.year = in.readString();
    }

}
