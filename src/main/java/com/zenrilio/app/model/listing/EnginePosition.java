/*
 * Fieldless Parcelable: a parcel round trip writes nothing and createFromParcel returns a new
 * empty instance.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Engine position of a vehicle variant. Nothing in the app reads its contents; it only travels with
 * its holder.
 */
public class EnginePosition implements Parcelable {

    public EnginePosition() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Empty to match the Parcel constructor; adding a field means writing it here and reading it
     * there at the same position, or reads that follow shift.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected EnginePosition(Parcel in) {
    }

    public static final Parcelable.Creator<EnginePosition> CREATOR = new Parcelable.Creator<EnginePosition>() {
        @Override
        public EnginePosition createFromParcel(Parcel source) {
            return new EnginePosition(source);
        }

        @Override
        public EnginePosition[] newArray(int size) {
            return new EnginePosition[size];
        }
    };
}
