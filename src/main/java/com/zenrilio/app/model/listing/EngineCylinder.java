/*
 * Parcelable with no fields; writing adds nothing to the parcel and reading returns a new empty
 * instance.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Engine cylinder layout of a vehicle variant. Nothing in the app reads its contents; it only
 * travels with its holder.
 */
public class EngineCylinder implements Parcelable {

    public EngineCylinder() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Kept empty like the Parcel constructor; adding a field means writing it here and reading it
     * there in the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected EngineCylinder(Parcel in) {
    }

    /**
     * Android reaches createFromParcel through this field's name.
     */
    public static final Parcelable.Creator<EngineCylinder> CREATOR = new Parcelable.Creator<EngineCylinder>() {
        @Override
        public EngineCylinder createFromParcel(Parcel source) {
            return new EngineCylinder(source);
        }

        @Override
        public EngineCylinder[] newArray(int size) {
            return new EngineCylinder[size];
        }
    };
}
