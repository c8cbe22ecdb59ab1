/*
 * Fieldless Parcelable: its parcel form is empty, and reading it gives a new blank instance.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Extra terms of an insurance provider. Nothing in the app reads its contents; it only travels with
 * its holder.
 */
public class ExtraTerms implements Parcelable {

    public ExtraTerms() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, as the Parcel constructor reads nothing; a field added later has to go into
     * both in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected ExtraTerms(Parcel in) {
    }

    public static final Parcelable.Creator<ExtraTerms> CREATOR = new Parcelable.Creator<ExtraTerms>() {
        @Override
        public ExtraTerms createFromParcel(Parcel source) {
            return new ExtraTerms(source);
        }

        @Override
        public ExtraTerms[] newArray(int size) {
            return new ExtraTerms[size];
        }
    };
}
