/*
 * An empty Parcelable: both parcel methods do nothing, so each Status takes no room in an
 * enclosing parcel.
 */
package com.zenrilio.app.model.messaging;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Delivery status entry of a message; no field of it is read, so it carries none.
 */
public class Status implements Parcelable {

    public Status() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Must stay in step with the empty writeToParcel; adding a field to only one side would
     * misread every value after it in the parent parcel.
     */
    protected Status(Parcel in) {
    }

    public static final Creator<Status> CREATOR = new Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel source) {
            return new Status(source);
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };
}
