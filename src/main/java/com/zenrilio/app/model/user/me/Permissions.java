/*
 * Flag set read by Gson and carried through Parcels. Each of the four booleans is written as one
 * byte, 1 for true and 0 for false. When reading, any non-zero byte becomes true, so a stray value
 * such as 2 still reads as true.
 */
package com.zenrilio.app.model.user.me;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * What the signed-in user may do; absent flags read as false.
 */
public class Permissions implements Parcelable {

    /**
     * Primitive boolean rather than Boolean, so a key missing from the JSON leaves the field at
     * its default, false.
     */
    @SerializedName("can_access_owner_mode")
    private boolean canAccessOwnerMode;
    @SerializedName("manage_listings")
    private boolean manageListings;
    @SerializedName("swap_locations")
    private boolean swapLocations;
    @SerializedName("manage_bookings")
    private boolean manageBookings;

    public Permissions() {
    }

    public boolean isCanAccessOwnerMode() {
        return canAccessOwnerMode;
    }

    public boolean isManageListings() {
        return manageListings;
    }

    public boolean isSwapLocations() {
        return swapLocations;
    }

    public boolean isManageBookings() {
        return manageBookings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag becomes one byte. For example, canAccessOwnerMode true with the other three
        // false gives the bytes 1, 0, 0, 0.
        dest.writeByte(this.canAccessOwnerMode ? (byte) 1 : (byte) 0);
        dest.writeByte(this.manageListings ? (byte) 1 : (byte) 0);
        dest.writeByte(this.swapLocations ? (byte) 1 : (byte) 0);
        dest.writeByte(this.manageBookings ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in the order writeToParcel writes them; both sides must change together.
     */
    protected Permissions(Parcel in) {
        this.canAccessOwnerMode = in.readByte() != 0;
        this.manageListings = in.readByte() != 0;
        this.swapLocations = in.readByte() != 0;
        this.manageBookings = in.readByte() != 0;
    }

    public static final Creator<Permissions> CREATOR = new Creator<Permissions>() {
        @Override
        public Permissions createFromParcel(Parcel source) {
            return new Permissions(source);
        }

        @Override
        public Permissions[] newArray(int size) {
            return new Permissions[size];
        }
    };
}
