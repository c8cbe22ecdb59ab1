/*
 * Price line that is read from JSON and passed between Android components as a Parcelable, with no
 * setters. writeToParcel and the Parcel constructor must stay in step, handling the type, the
 * formatted price and the total in the same order.
 */
package com.zenrilio.app.model.booking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One line of a quotation's price breakdown. The type tells the lines apart, e.g.
 * "FIRST_CHARGE" or "SECURITY_DEPOSIT"; the total holds the amount.
 */
public class PriceItem implements Parcelable {

    @SerializedName("type")
    private String type;

    @SerializedName("formatted_price")
    private String formattedPrice;

    @SerializedName("total")
    private Total total;

    public PriceItem() {
    }

    public String getType() {
        return type;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public Total getTotal() {
        return total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.formattedPrice);
        // The nested Total is written in its own parcel format, and the flags are passed on so it
        // is written under the same conditions.
        dest.writeParcelable(this.total, flags);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected PriceItem(Parcel in) {
        this.type = in.readString();
        this.formattedPrice = in.readString();
        this.total = in.readParcelable(Total.class.getClassLoader());
    }

    /**
     * Android finds this field by name to rebuild items, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<PriceItem> CREATOR = new Parcelable.Creator<PriceItem>() {
        @Override
        public PriceItem createFromParcel(Parcel source) {
            return new PriceItem(source);
        }

        @Override
        public PriceItem[] newArray(int size) {
            return new PriceItem[size];
        }
    };
}
