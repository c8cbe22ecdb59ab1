/*
 * Id and number of doors, filled by Gson and carried in a parcel; both are boxed, so a missing
 * value stays null instead of 0.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Number of doors of a vehicle variant.
 */
public class DoorCount implements Parcelable {

    @SerializedName("id")
    private Long id;

    /**
     * Integer, not Long like the id; the Parcel constructor's cast relies on this, since readValue
     * returns whatever boxed type was written.
     */
    @SerializedName("doors")
    private Integer doors;

    public DoorCount() {
    }

    public Integer getDoors() {
        return doors;
    }

    public Long getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Id is written before doors; reversing one side alone would make the casts in the
        // constructor fail.
        dest.writeValue(this.id);
        dest.writeValue(this.doors);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected DoorCount(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.doors = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<DoorCount> CREATOR = new Parcelable.Creator<DoorCount>() {
        @Override
        public DoorCount createFromParcel(Parcel source) {
            return new DoorCount(source);
        }

        @Override
        public DoorCount[] newArray(int size) {
            return new DoorCount[size];
        }
    };
}
