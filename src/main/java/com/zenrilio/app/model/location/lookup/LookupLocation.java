/*
 * Holds the one field Gson keeps from a reverse-geocoding answer, the city, and passes it through
 * a Parcel as a single string.
 */
package com.zenrilio.app.model.location.lookup;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Reverse-geocoding result; only the city name is read.
 */
public class LookupLocation implements Parcelable {

    /**
     * Null when the lookup gives no city; writeString and readString carry that null through the
     * parcel unchanged.
     */
    @SerializedName("city")
    private String city;

    public LookupLocation() {
    }

    public String getCity() {
        return city;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.city);
    }

    /**
     * Reads fields in the order writeToParcel writes them; both sides must change together.
     */
    protected LookupLocation(Parcel in) {
        this.city = in.readString();
    }

    /**
     * Gson skips static fields, so this is used only by Android to rebuild instances from parcels.
     */
    public static final Creator<LookupLocation> CREATOR = new Creator<LookupLocation>() {
        @Override
        public LookupLocation createFromParcel(Parcel source) {
            return new LookupLocation(source);
        }

        @Override
        public LookupLocation[] newArray(int size) {
            return new LookupLocation[size];
        }
    };
}
