/*
 * Id-and-name value that Gson fills and that can travel in a parcel; both fields may be null when
 * the JSON omits them.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An amenity of a listing, known by its id.
 */
public class Amenity implements Parcelable {

    @SerializedName("name")
    private String name;

    /**
     * Boxed, so a missing id reads as null instead of 0, and writeValue can carry that null
     * through a parcel.
     */
    @SerializedName("id")
    private Long id;

    public Amenity() {
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Name is written before id here, unlike Body; the Parcel constructor must follow this
        // order exactly.
        dest.writeString(this.name);
        dest.writeValue(this.id);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Amenity(Parcel in) {
        this.name = in.readString();
        this.id = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Parcelable.Creator<Amenity> CREATOR = new Parcelable.Creator<Amenity>() {
        @Override
        public Amenity createFromParcel(Parcel source) {
            return new Amenity(source);
        }

        @Override
        public Amenity[] newArray(int size) {
            return new Amenity[size];
        }
    };
}
