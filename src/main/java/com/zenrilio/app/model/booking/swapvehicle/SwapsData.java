/*
 * Holds a message and a refund flag mapped from JSON by Gson, and is Parcelable so it can be
 * passed between Android components. The message is written first, then the flag.
 */
package com.zenrilio.app.model.booking.swapvehicle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SwapsData implements Parcelable {
    @SerializedName("message")
    private String message;
    @SerializedName("refund")
    private boolean refund;

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isRefund() {
        return this.refund;
    }

    public void setRefund(boolean refund) {
        this.refund = refund;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        // The refund flag is stored as a single byte, 1 for true and 0 for false. The reading
        // constructor maps any non-zero byte back to true.
        dest.writeByte(this.refund ? (byte) 1 : (byte) 0);
    }

    public SwapsData() {
    }

    protected SwapsData(Parcel in) {
        this.message = in.readString();
        this.refund = in.readByte() != (byte) 0;
    }

    public static final Creator<SwapsData> CREATOR = new Creator<SwapsData>() {
        public SwapsData createFromParcel(Parcel source) {
            return new SwapsData(source);
        }

        public SwapsData[] newArray(int size) {
            return new SwapsData[size];
        }
    };
}
