/*
 * Holds a whole count of minor units, so fractional 1250 in a currency with two decimals stands
 * for 12.50. In the Parcel, fractional goes first through writeValue so a null survives the round
 * trip, followed by the currency string.
 */
package com.zenrilio.app.model.user.me;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An amount in minor currency units ("fractional") with its currency code.
 */
public class Money implements Parcelable {

    /**
     * Long, so no rounding ever happens. Nothing in this class converts it into a decimal amount.
     */
    @SerializedName("fractional")
    private Long fractional;
    @SerializedName("currency")
    private String currency;

    public Money() {
    }

    public Long getFractional() {
        return fractional;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.fractional);
        dest.writeString(this.currency);
    }

    /**
     * Reads fields in the order writeToParcel writes them; both sides must change together.
     */
    protected Money(Parcel in) {
        this.fractional = (Long) in.readValue(Long.class.getClassLoader());
        this.currency = in.readString();
    }

    public static final Creator<Money> CREATOR = new Creator<Money>() {
        @Override
        public Money createFromParcel(Parcel source) {
            return new Money(source);
        }

        @Override
        public Money[] newArray(int size) {
            return new Money[size];
        }
    };
}
