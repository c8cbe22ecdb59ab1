/*
 * Empty Parcelable placeholder: it carries no fields, so writing it to a parcel adds nothing and
 * reading it back yields a new empty instance.
 */
package com.zenrilio.app.model.configuration;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Social part of a bonus. Nothing in the app reads its contents; it only travels with the bonus.
 */
public class Social implements Parcelable {

    public Social() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing; any field added later must be written here and read in the Parcel
     * constructor in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected Social(Parcel in) {
    }

    public static final Parcelable.Creator<Social> CREATOR = new Parcelable.Creator<Social>() {
        @Override
        public Social createFromParcel(Parcel source) {
            return new Social(source);
        }

        @Override
        public Social[] newArray(int size) {
            return new Social[size];
        }
    };
}
