/*
 * A Parcelable with no state: writing puts nothing into the parcel and reading takes nothing out.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Spotlight promotion option. Nothing in the app reads its contents; it only travels with its
 * holder.
 */
public class Spotlight implements Parcelable {

    public Spotlight() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Reads nothing, to match the empty write. If a field is added, both sides must change
     * together, or later values in the enclosing parcel are misread.
     */
    protected Spotlight(Parcel in) {
    }

    public static final Parcelable.Creator<Spotlight> CREATOR = new Parcelable.Creator<Spotlight>() {
        @Override
        public Spotlight createFromParcel(Parcel source) {
            return new Spotlight(source);
        }

        @Override
        public Spotlight[] newArray(int size) {
            return new Spotlight[size];
        }
    };
}
