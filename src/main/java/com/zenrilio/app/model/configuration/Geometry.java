/*
 * Parcelable with no fields: writeToParcel writes no bytes and the Parcel constructor reads none,
 * so each unparcelled copy is a fresh empty object.
 */
package com.zenrilio.app.model.configuration;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Geometry of a country. Nothing in the app reads its contents; it only travels with the country.
 */
public class Geometry implements Parcelable {

    public Geometry() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A field added here must also be read, in the same order, in the Parcel constructor, or every
     * later value in the parcel is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected Geometry(Parcel in) {
    }

    public static final Parcelable.Creator<Geometry> CREATOR = new Parcelable.Creator<Geometry>() {
        @Override
        public Geometry createFromParcel(Parcel source) {
            return new Geometry(source);
        }

        @Override
        public Geometry[] newArray(int size) {
            return new Geometry[size];
        }
    };
}
