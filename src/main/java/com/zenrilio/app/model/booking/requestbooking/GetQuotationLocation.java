/*
 * Mutable latitude and longitude pair that callers fill through the setters, then serialise with
 * Gson or parcel between components; either coordinate may be null.
 */
package com.zenrilio.app.model.booking.requestbooking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A pick-up or drop-off point sent with an on-demand quotation request. Boxed so an unset
 * coordinate stays null.
 */
public class GetQuotationLocation implements Parcelable {

    @SerializedName("latitude")
    private Double latitude;

    @SerializedName("longitude")
    private Double longitude;

    public GetQuotationLocation() {
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so a null coordinate survives the round trip,
        // which writeDouble could not carry.
        dest.writeValue(this.latitude);
        dest.writeValue(this.longitude);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected GetQuotationLocation(Parcel in) {
        // readValue returns null for a written null, and the cast passes null through; for
        // example, latitude null and longitude 2.35 read back as null and 2.35. Anything other
        // than a Double in this slot would throw ClassCastException.
        this.latitude = (Double) in.readValue(Double.class.getClassLoader());
        this.longitude = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Parcelable.Creator<GetQuotationLocation> CREATOR = new Parcelable.Creator<GetQuotationLocation>() {
        @Override
        public GetQuotationLocation createFromParcel(Parcel source) {
            return new GetQuotationLocation(source);
        }

        @Override
        public GetQuotationLocation[] newArray(int size) {
            return new GetQuotationLocation[size];
        }
    };
}
