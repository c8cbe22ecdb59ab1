/*
 * Extends the coordinate parcel of LocationSearch with two strings. writeToParcel lets the
 * superclass write first and then appends city and country. The parcel constructor reads them back
 * in the same sequence.
 */
package com.zenrilio.app.model.location;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.zenrilio.app.model.listing.search.LocationSearch;

/**
 * A place given by its coordinates (pick-up and drop-off points, location search results, shared
 * locations), with the city and country a search result names. The coordinates and their parcel
 * order come from LocationSearch.
 */
public class Location extends LocationSearch {

    @SerializedName("city")
    private String city;

    @SerializedName("country")
    private String country;

    public Location() {
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super must write first, because the superclass constructor reads its own fields before
        // city and country are read.
        super.writeToParcel(dest, flags);
        dest.writeString(this.city);
        dest.writeString(this.country);
    }

    protected Location(Parcel in) {
        // super(in) consumes the inherited fields, leaving the parcel positioned at city.
        super(in);
        this.city = in.readString();
        this.country = in.readString();
    }

    /**
     * Redeclared so that a parcel of this subclass is rebuilt with its city and country, not as a
     * plain LocationSearch.
     */
    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel source) {
            return new Location(source);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
