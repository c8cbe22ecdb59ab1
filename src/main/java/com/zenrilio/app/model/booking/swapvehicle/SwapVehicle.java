/*
 * Holds a swap listing id and a flag for whether the vendor covers swap costs, mapped to JSON keys
 * by Gson and passable as a Parcelable. Each public constructor sets only one of the two fields
 * and leaves the other null. The Parcel is written and read in the order swapListingId, then
 * vendorCoverSwapCosts.
 */
package com.zenrilio.app.model.booking.swapvehicle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SwapVehicle implements Parcelable {
    @SerializedName("swap_listing_id")
    Long swapListingId;
    @SerializedName("vendor_cover_swap_costs")
    Boolean vendorCoverSwapCosts;

    public Long getSwapListingId() {
        return this.swapListingId;
    }

    public void setSwapListingId(Long swapListingId) {
        this.swapListingId = swapListingId;
    }

    public SwapVehicle(Long swapListingId) {
        this.swapListingId = swapListingId;
    }

    /**
     * Sets only the cost flag, so swapListingId stays null and getSwapListingId returns null. The
     * class has no getter for this flag.
     */
    public SwapVehicle(Boolean vendorCoverSwapCosts) {
        this.vendorCoverSwapCosts = vendorCoverSwapCosts;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Both fields are boxed and either may be null, depending on the constructor used, so
        // writeValue is used to keep nulls intact.
        dest.writeValue(this.swapListingId);
        dest.writeValue(this.vendorCoverSwapCosts);
    }

    protected SwapVehicle(Parcel in) {
        this.swapListingId = (Long) in.readValue(Long.class.getClassLoader());
        this.vendorCoverSwapCosts = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<SwapVehicle> CREATOR = new Creator<SwapVehicle>() {
        public SwapVehicle createFromParcel(Parcel source) {
            return new SwapVehicle(source);
        }

        public SwapVehicle[] newArray(int size) {
            return new SwapVehicle[size];
        }
    };
}
