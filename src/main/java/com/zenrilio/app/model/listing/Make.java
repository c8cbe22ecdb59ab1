/*
 * Holds the id and name of a vehicle make as Gson reads them. It is parcelled as the id followed
 * by the name, so it can travel inside a larger parcelled object.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Make of a vehicle variant.
 */
public class Make implements Parcelable {

    @SerializedName("id")
    private Long id;

    @SerializedName("name")
    private String name;

    public Make() {
    }

    public String getName() {
        return name;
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
        // writeValue lets a null id survive the round trip, and writeString does the same for a
        // null name.
        dest.writeValue(this.id);
        dest.writeString(this.name);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Make(Parcel in) {
        // readValue returns Object, so this cast relies on writeToParcel having written a Long or
        // null.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
    }

    public static final Parcelable.Creator<Make> CREATOR = new Parcelable.Creator<Make>() {
        @Override
        public Make createFromParcel(Parcel source) {
            return new Make(source);
        }

        @Override
        public Make[] newArray(int size) {
            return new Make[size];
        }
    };
}
