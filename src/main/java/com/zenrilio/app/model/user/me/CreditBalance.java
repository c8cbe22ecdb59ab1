/*
 * Wraps one Money amount. Gson fills it from the "amount" object, and a Parcel carries it as a
 * single nested Parcelable through writeParcelable and readParcelable, using the class loader of
 * Money.
 */
package com.zenrilio.app.model.user.me;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The user's free-rental credit.
 */
public class CreditBalance implements Parcelable {

    /**
     * Has no number of its own, because the value and currency both live in Money. A missing
     * "amount" leaves this null, not a zero Money.
     */
    @SerializedName("amount")
    private Money amount;

    public CreditBalance() {
    }

    public Money getAmount() {
        return amount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.amount, flags);
    }

    /**
     * Reads fields in the order writeToParcel writes them; both sides must change together.
     */
    protected CreditBalance(Parcel in) {
        this.amount = in.readParcelable(Money.class.getClassLoader());
    }

    public static final Creator<CreditBalance> CREATOR = new Creator<CreditBalance>() {
        @Override
        public CreditBalance createFromParcel(Parcel source) {
            return new CreditBalance(source);
        }

        @Override
        public CreditBalance[] newArray(int size) {
            return new CreditBalance[size];
        }
    };
}
