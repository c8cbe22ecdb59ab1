/*
 * Id-and-name option filled by Gson and passed in a parcel, with null kept for a missing id or
 * name.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Engine fuel of a vehicle variant, one of the options of the vehicle search filter.
 */
public class EngineFuel implements Parcelable {

    @SerializedName("id")
    private Long id;

    @SerializedName("name")
    private String name;

    public EngineFuel() {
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
        // Id first, then name; the Parcel constructor reads in this order, so both must change
        // together.
        dest.writeValue(this.id);
        dest.writeString(this.name);
    }

    /**
     * Rebuilds the option from a parcel: the id as a boxed Long or null, then the name.
     */
    protected EngineFuel(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when rebuilding the option.
     */
    public static final Parcelable.Creator<EngineFuel> CREATOR = new Parcelable.Creator<EngineFuel>() {
        @Override
        public EngineFuel createFromParcel(Parcel source) {
            return new EngineFuel(source);
        }

        @Override
        public EngineFuel[] newArray(int size) {
            return new EngineFuel[size];
        }
    };
}
