/*
 * Empty Parcelable: it has no fields, so a parcel round trip writes nothing and rebuilds a blank
 * instance.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Bump promotion option. Nothing in the app reads its contents; it only travels with its holder.
 */
public class Bump implements Parcelable {

    public Bump() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor; both are empty, so a new field has to be
     * added to both in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected Bump(Parcel in) {
    }

    public static final Parcelable.Creator<Bump> CREATOR = new Parcelable.Creator<Bump>() {
        @Override
        public Bump createFromParcel(Parcel source) {
            return new Bump(source);
        }

        @Override
        public Bump[] newArray(int size) {
            return new Bump[size];
        }
    };
}
