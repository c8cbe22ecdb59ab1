/*
 * Gson fills the bounds and radius of a listing's map area, and the Parcelable methods let the
 * object travel between Android components. The parcel constructor rebuilds both fields in exactly
 * the order writeToParcel emits them.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Area shown for a listing on the map: its bounds and the radius of the circle around it.
 */
public class Geometry implements Parcelable {

    @SerializedName("bounds")
    private Bounds bounds;

    @SerializedName("radius")
    private Double radius;

    public Geometry() {
    }

    public Bounds getBounds() {
        return bounds;
    }

    public Double getRadius() {
        return radius;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.bounds, flags);
        // writeValue records the value's type, so a null radius is written as a null marker and
        // comes back null rather than 0.0.
        dest.writeValue(this.radius);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Geometry(Parcel in) {
        // Bounds' class loader lets the nested parcelable be found on read. A bounds written as
        // null reads back as null.
        this.bounds = in.readParcelable(Bounds.class.getClassLoader());
        this.radius = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Parcelable.Creator<Geometry> CREATOR = new Parcelable.Creator<Geometry>() {
        @Override
        public Geometry createFromParcel(Parcel source) {
            return new Geometry(source);
        }

        @Override
        public Geometry[] newArray(int size) {
            return new Geometry[size];
        }
    };
}
