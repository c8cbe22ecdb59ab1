/*
 * Carries three money figures for a listing: the price, the owner return and the fees charged.
 * Gson reads them from JSON, and Android components pass them on as a Parcelable. All three are
 * boxed Longs written with writeValue, so each can be null and stays null after a parcel round
 * trip.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ListingVendorPrice implements Parcelable {

    @SerializedName("price")
    private Long price;

    @SerializedName("owner_return")
    private Long ownerRetrun;

    @SerializedName("fees_charged")
    private Long feesCharged;

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public Long getOwnerRetrun() {
        return ownerRetrun;
    }

    public void setOwnerRetrun(Long ownerRetrun) {
        this.ownerRetrun = ownerRetrun;
    }

    public Long getFeesCharged() {
        return feesCharged;
    }

    public void setFeesCharged(Long feesCharged) {
        this.feesCharged = feesCharged;
    }

    /**********************************************************************************************/
    /**************************************    Parcelable    **************************************/
    /**********************************************************************************************/
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here, price, then owner return, then fees, must match the reads in the Parcel
        // constructor, since a parcel has no field names.
        dest.writeValue(this.price);
        dest.writeValue(this.ownerRetrun);
        dest.writeValue(this.feesCharged);
    }

    /**
     * No-argument constructor for Gson and for callers that fill values through setters.
     */
    public ListingVendorPrice() {
    }

    protected ListingVendorPrice(Parcel in) {
        this.price = (Long) in.readValue(Long.class.getClassLoader());
        this.ownerRetrun = (Long) in.readValue(Long.class.getClassLoader());
        this.feesCharged = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Public static creator that Android looks up by name to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<ListingVendorPrice> CREATOR = new Parcelable.Creator<ListingVendorPrice>() {
        @Override
        public ListingVendorPrice createFromParcel(Parcel source) {
            return new ListingVendorPrice(source);
        }

        @Override
        public ListingVendorPrice[] newArray(int size) {
            return new ListingVendorPrice[size];
        }
    };
}
