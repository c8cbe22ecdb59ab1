/*
 * Holds the four edges of a search area as primitive doubles, so Gson always writes all four keys,
 * using 0.0 for any edge never set. The object is parcelled in the field order bottom, left, top,
 * right.
 */
package com.zenrilio.app.model.listing.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The map area a search is limited to: bottom and top latitudes, left and right longitudes.
 */
public class BoundingBox implements Parcelable {

    /**
     * Because the field is primitive, the no-arg constructor leaves it at 0.0 rather than null.
     */
    @SerializedName("bottom")
    private double bottom;

    @SerializedName("left")
    private double left;

    @SerializedName("top")
    private double top;

    @SerializedName("right")
    private double right;

    public BoundingBox() {
    }

    /**
     * The argument order is bottom, left, top, right. For example, new BoundingBox(10, 20, 30, 40)
     * gives bottom 10, left 20, top 30 and right 40.
     */
    public BoundingBox(double bottom, double left, double top, double right) {
        this.bottom = bottom;
        this.left = left;
        this.top = top;
        this.right = right;
    }

    public double getBottom() {
        return bottom;
    }

    public double getLeft() {
        return left;
    }

    public double getTop() {
        return top;
    }

    public double getRight() {
        return right;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeDouble has no null marker, so a box always takes exactly four doubles in the
        // parcel.
        dest.writeDouble(this.bottom);
        dest.writeDouble(this.left);
        dest.writeDouble(this.top);
        dest.writeDouble(this.right);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected BoundingBox(Parcel in) {
        // Reading in any other order would swap edges without raising an error, since all four
        // values are doubles.
        this.bottom = in.readDouble();
        this.left = in.readDouble();
        this.top = in.readDouble();
        this.right = in.readDouble();
    }

    public static final Parcelable.Creator<BoundingBox> CREATOR = new Parcelable.Creator<BoundingBox>() {
        @Override
        public BoundingBox createFromParcel(Parcel source) {
            return new BoundingBox(source);
        }

        @Override
        public BoundingBox[] newArray(int size) {
            return new BoundingBox[size];
        }
    };
}
