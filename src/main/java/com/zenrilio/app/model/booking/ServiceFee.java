/*
 * Parcelable with no fields: it writes nothing and reads nothing, so every instance unparcels as a
 * fresh empty object.
 */
package com.zenrilio.app.model.booking;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Service fee of a quotation. Nothing in the app reads its contents; it only travels with the
 * quotation.
 */
public class ServiceFee implements Parcelable {

    public ServiceFee() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writing no bytes matches the empty Parcel constructor; a new field must be added to both, in
     * the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected ServiceFee(Parcel in) {
    }

    public static final Parcelable.Creator<ServiceFee> CREATOR = new Parcelable.Creator<ServiceFee>() {
        @Override
        public ServiceFee createFromParcel(Parcel source) {
            return new ServiceFee(source);
        }

        @Override
        public ServiceFee[] newArray(int size) {
            return new ServiceFee[size];
        }
    };
}
