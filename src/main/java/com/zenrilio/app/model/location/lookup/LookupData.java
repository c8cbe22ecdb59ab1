/*
 * Carries a looked-up location that Gson parses from the "location" key, and lets it be passed
 * between Android components as a Parcelable.
 */
package com.zenrilio.app.model.location.lookup;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LookupData implements Parcelable
{

    @SerializedName("location")
    private LookupLocation location;
    /**
     * Rebuilds instances from a parcel through the protected constructor; newArray returns a
     * null-filled array of the requested size.
     */
    public final static Parcelable.Creator<LookupData> CREATOR = new Creator<LookupData>() {

        public LookupData createFromParcel(Parcel in) {
            return new LookupData(in);
        }

        public LookupData[] newArray(int size) {
            return (new LookupData[size]);
        }

    }
            ;

    public LookupLocation getLocation() {
        return location;
    }

    public void setLocation(LookupLocation location) {
        this.location = location;
    }

    /**
     * The location is the only value written, so the parcel constructor reads exactly one
     * parcelable back, and the two must change together.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(location, flags);
    }

    public LookupData() {
    }

    /**
     * The class loader of LookupLocation is passed so that the nested parcelable can be resolved
     * when it is unmarshalled.
     */
    protected LookupData(Parcel in) {
        this.location = in.readParcelable(LookupLocation.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

}
