/*
 * Id-and-name option that Gson fills from the filter data and that can be passed in a parcel, with
 * null kept for either missing field.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Body type of a vehicle variant, one of the options of the vehicle search filter.
 */
public class Body implements Parcelable {

    @SerializedName("id")
    private Long id;

    @SerializedName("name")
    private String name;

    public Body() {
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
        // Id goes first, then name; a change here must be mirrored in the Parcel constructor.
        dest.writeValue(this.id);
        dest.writeString(this.name);
    }

    /**
     * Reads the id back as a boxed Long, or null if none was written, then the name.
     */
    protected Body(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
    }

    public static final Parcelable.Creator<Body> CREATOR = new Parcelable.Creator<Body>() {
        @Override
        public Body createFromParcel(Parcel source) {
            return new Body(source);
        }

        @Override
        public Body[] newArray(int size) {
            return new Body[size];
        }
    };
}
