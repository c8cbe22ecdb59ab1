/*
 * Parcelable with no fields, so writing adds nothing and reading rebuilds a blank instance.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Engine size of a vehicle variant. Nothing in the app reads its contents; it only travels with its
 * holder.
 */
public class EngineSize implements Parcelable {

    public EngineSize() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, matching the empty Parcel constructor; any field added later must be written
     * and read in one order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected EngineSize(Parcel in) {
    }

    public static final Parcelable.Creator<EngineSize> CREATOR = new Parcelable.Creator<EngineSize>() {
        @Override
        public EngineSize createFromParcel(Parcel source) {
            return new EngineSize(source);
        }

        @Override
        public EngineSize[] newArray(int size) {
            return new EngineSize[size];
        }
    };
}
