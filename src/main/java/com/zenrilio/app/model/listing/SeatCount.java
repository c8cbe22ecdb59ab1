/*
 * Holds an id and a seat number that Gson fills from the "id" and "seats" JSON keys, and lets
 * Android pass the pair between components as a Parcelable. The platform rebuilds instances
 * through CREATOR, which hands the Parcel to the protected constructor. That constructor must read
 * the fields in the order writeToParcel writes them.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SeatCount implements Parcelable {

    public static final Parcelable.Creator<com.zenrilio.app.model.listing.SeatCount> CREATOR = new Parcelable.Creator<com.zenrilio.app.model.listing.SeatCount>() {
        @Override
        public com.zenrilio.app.model.listing.SeatCount createFromParcel(Parcel source) {
            return new com.zenrilio.app.model.listing.SeatCount(source);
        }

        @Override
        public com.zenrilio.app.model.listing.SeatCount[] newArray(int size) {
            return new com.zenrilio.app.model.listing.SeatCount[size];
        }
    };

    @SerializedName("id")
    private Integer id;
    @SerializedName("seats")
    private Integer seats;

    public SeatCount() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getSeats() {
        return seats;
    }

    public void setSeats(Integer seats) {
        this.seats = seats;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used instead of writeInt so that a null Integer survives the round trip.
        // The constructor reads id and then seats, so this order must stay in step with it.
        dest.writeValue(this.id);
        dest.writeValue(this.seats);
    }

    protected SeatCount(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.seats = (Integer) in.readValue(Integer.class.getClassLoader());
    }

}
