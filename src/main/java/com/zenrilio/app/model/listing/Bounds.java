/*
 * Pair of corner Locations filled by Gson and carried in a parcel as two nested parcelables;
 * either corner is null when its key is absent.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * North-east and south-west corners of a listing's geometry.
 */
public class Bounds implements Parcelable {

    @SerializedName("northeast")
    private Location northeast;

    @SerializedName("southwest")
    private Location southwest;

    public Bounds() {
    }

    public Location getNortheast() {
        return northeast;
    }

    public Location getSouthwest() {
        return southwest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each corner is written with its class name, and a null corner is written as null, so a
        // missing corner survives the round trip.
        dest.writeParcelable(this.northeast, flags);
        dest.writeParcelable(this.southwest, flags);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Bounds(Parcel in) {
        // Location's class loader is passed so readParcelable can find that class when rebuilding
        // each corner; north-east must be read first.
        this.northeast = in.readParcelable(Location.class.getClassLoader());
        this.southwest = in.readParcelable(Location.class.getClassLoader());
    }

    public static final Parcelable.Creator<Bounds> CREATOR = new Parcelable.Creator<Bounds>() {
        @Override
        public Bounds createFromParcel(Parcel source) {
            return new Bounds(source);
        }

        @Override
        public Bounds[] newArray(int size) {
            return new Bounds[size];
        }
    };
}
