/*
 * Parcelable with no fields, so its parcel form is empty and reading it yields a fresh blank
 * instance.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Engine kind of a vehicle variant. Nothing in the app reads its contents; it only travels with its
 * holder.
 */
public class EngineKind implements Parcelable {

    public EngineKind() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, as the Parcel constructor reads nothing; a new field must be added to both
     * in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected EngineKind(Parcel in) {
    }

    public static final Parcelable.Creator<EngineKind> CREATOR = new Parcelable.Creator<EngineKind>() {
        @Override
        public EngineKind createFromParcel(Parcel source) {
            return new EngineKind(source);
        }

        @Override
        public EngineKind[] newArray(int size) {
            return new EngineKind[size];
        }
    };
}
