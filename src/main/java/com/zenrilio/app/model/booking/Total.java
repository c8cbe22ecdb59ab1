/*
 * Money amount with a currency code and symbol, which Gson fills from JSON and which can be passed
 * as a Parcelable. The amount is a boxed Double sent through writeValue/readValue, so null
 * survives; the two strings use writeString, which also keeps null.
 */
package com.zenrilio.app.model.booking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Total implements Parcelable {

    /**
     * Boxed Double, so a missing amount stays null rather than 0.0.
     */
    @SerializedName("amount")
    private Double amount;
    @SerializedName("currency")
    private String currency;
    @SerializedName("currency_symbol")
    private String currencySymbol;

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.amount);
        dest.writeString(this.currency);
        dest.writeString(this.currencySymbol);
    }

    public Total() {
    }

    /**
     * The fields are read in writeToParcel's order (amount, currency, symbol); swapping any two
     * would mix up the strings or break the read.
     */
    protected Total(Parcel in) {
        this.amount = (Double) in.readValue(Double.class.getClassLoader());
        this.currency = in.readString();
        this.currencySymbol = in.readString();
    }

    public static final Parcelable.Creator<Total> CREATOR = new Parcelable.Creator<Total>() {
        @Override
        public Total createFromParcel(Parcel source) {
            return new Total(source);
        }

        @Override
        public Total[] newArray(int size) {
            return new Total[size];
        }
    };
}
