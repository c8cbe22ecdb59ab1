/*
 * Parcelable type with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so an instance comes back as an empty object. Quotation carries it as a nested
 * parcelable, so any field added later must be written and read in the same order.
 */
package com.zenrilio.app.model.booking;

import android.os.Parcel;
import android.os.Parcelable;

public class InsuranceBreakdown implements Parcelable {

    public InsuranceBreakdown() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected InsuranceBreakdown(Parcel in) {
    }

    public static final Parcelable.Creator<InsuranceBreakdown> CREATOR = new Parcelable.Creator<InsuranceBreakdown>() {
        @Override
        public InsuranceBreakdown createFromParcel(Parcel source) {
            return new InsuranceBreakdown(source);
        }

        @Override
        public InsuranceBreakdown[] newArray(int size) {
            return new InsuranceBreakdown[size];
        }
    };
}
