/*
 * Empty Parcelable with no fields, so parceling writes nothing and reading creates a blank
 * instance.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Bump promotion running on a listing. Nothing in the app reads its contents; it only travels with
 * its holder.
 */
public class CurrentBump implements Parcelable {

    public CurrentBump() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Empty, as is the Parcel constructor; a field added later must be written here and read there
     * in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected CurrentBump(Parcel in) {
    }

    public static final Parcelable.Creator<CurrentBump> CREATOR = new Parcelable.Creator<CurrentBump>() {
        @Override
        public CurrentBump createFromParcel(Parcel source) {
            return new CurrentBump(source);
        }

        @Override
        public CurrentBump[] newArray(int size) {
            return new CurrentBump[size];
        }
    };
}
