/*
 * Wraps a list of listings together with a total count, read from the listings and total_count
 * keys and passed on as a Parcelable. Listings are written as a typed list using each Listing's
 * own parcel code and rebuilt through Listing.CREATOR.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ListingsData implements Parcelable {

    @SerializedName("listings")
    private ArrayList<Listing> listings = new ArrayList<>();

    @SerializedName("total_count")
    private Long totalCount;

    public ListingsData() {
    }

    @NonNull
    public ArrayList<Listing> getListings() {
        // Never returns null. When listings is null, as after a JSON null or a parcel holding a
        // null list, a new empty list is returned on each call, so items added to that returned
        // list are not kept.
        return listings == null ? new ArrayList<>() : listings;
    }

    public void setListings(ArrayList<Listing> listings) {
        this.listings = listings;
    }

    /**
     * Kept separately from the listings list and may be null when no total_count was received.
     */
    public Long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Long totalCount) {
        this.totalCount = totalCount;
    }

    /**********************************************************************************************/
    /**************************************    Parcelable    **************************************/
    /**********************************************************************************************/
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Listings first, then the count, the same order the Parcel constructor reads them.
        dest.writeTypedList(this.listings);
        dest.writeValue(this.totalCount);
    }

    protected ListingsData(Parcel in) {
        this.listings = in.createTypedArrayList(Listing.CREATOR);
        this.totalCount = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ListingsData> CREATOR = new Parcelable.Creator<ListingsData>() {
        @Override
        public ListingsData createFromParcel(Parcel source) {
            return new ListingsData(source);
        }

        @Override
        public ListingsData[] newArray(int size) {
            return new ListingsData[size];
        }
    };
}
