/*
 * Single-text model filled by Gson and carried in a parcel; getDescription returns null when the
 * JSON has no description.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Cancellation policy of a listing.
 */
public class CancellationPolicy implements Parcelable {

    @SerializedName("description")
    private String description;

    public CancellationPolicy() {
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString records null as such, so a missing description stays null after the round
        // trip rather than turning into an empty string.
        dest.writeString(this.description);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected CancellationPolicy(Parcel in) {
        this.description = in.readString();
    }

    /**
     * Android rebuilds the policy through this field, found by its name CREATOR.
     */
    public static final Parcelable.Creator<CancellationPolicy> CREATOR = new Parcelable.Creator<CancellationPolicy>() {
        @Override
        public CancellationPolicy createFromParcel(Parcel source) {
            return new CancellationPolicy(source);
        }

        @Override
        public CancellationPolicy[] newArray(int size) {
            return new CancellationPolicy[size];
        }
    };
}
