/*
 * Holds one wish list, with its id, name, count and listings, as Gson fills it from JSON, and
 * moves it between components through Android's Parcel. writeToParcel and the protected Parcel
 * constructor handle the four fields in the same order. The listings go through Listing's own
 * Parcel code by way of its CREATOR.
 */
package com.zenrilio.app.model.wishlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrilio.app.model.listing.Listing;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A wish list with its listings; passed to the result screen as a Parcelable.
 */
public class WishList implements Parcelable {

    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;
    /**
     * Read from its own key and never derived from listings, so the two can differ; a response
     * with listings_count 5 and no listings key gives 5 and an empty list.
     */
    @SerializedName("listings_count")
    private Integer listingsCount;
    @SerializedName("listings")
    private ArrayList<Listing> listings = new ArrayList<>();

    public WishList() {
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getListingsCount() {
        return listingsCount;
    }

    public ArrayList<Listing> getListings() {
        return listings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeValue(this.listingsCount);
        // Written as a count and items with no class names, matching
        // createTypedArrayList(Listing.CREATOR) in the constructor.
        dest.writeTypedList(this.listings);
    }

    /**
     * Reads fields in the order writeToParcel writes them; both sides must change together.
     */
    protected WishList(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.listingsCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.listings = in.createTypedArrayList(Listing.CREATOR);
    }

    public static final Creator<WishList> CREATOR = new Creator<WishList>() {
        @Override
        public WishList createFromParcel(Parcel source) {
            return new WishList(source);
        }

        @Override
        public WishList[] newArray(int size) {
            return new WishList[size];
        }
    };
}
