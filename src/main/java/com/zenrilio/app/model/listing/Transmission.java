/*
 * Models a transmission record of id, text label and gear count, filled by Gson from the JSON keys
 * named in the annotations and passed between Android components as a Parcelable. When
 * unparceling, the platform calls CREATOR, which hands the Parcel to the protected constructor.
 * That constructor must read id, transmission text and gears in exactly the order writeToParcel
 * writes them.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Transmission implements Parcelable {

    public static final Parcelable.Creator<com.zenrilio.app.model.listing.Transmission> CREATOR = new Parcelable.Creator<com.zenrilio.app.model.listing.Transmission>() {
        @Override
        public com.zenrilio.app.model.listing.Transmission createFromParcel(Parcel source) {
            return new com.zenrilio.app.model.listing.Transmission(source);
        }

        @Override
        public com.zenrilio.app.model.listing.Transmission[] newArray(int size) {
            return new com.zenrilio.app.model.listing.Transmission[size];
        }
    };

    @SerializedName("id")
    private Integer id;
    @SerializedName("transmission")
    private String transmission;
    @SerializedName("gears")
    private Integer gears;

    public Transmission() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public Integer getGears() {
        return gears;
    }

    public void setGears(Integer gears) {
        this.gears = gears;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        // writeString accepts null. Because writeValue and writeString are mixed here, reordering
        // these lines without the same change in the constructor would hand a String to an Integer
        // cast and throw.
        dest.writeString(this.transmission);
        dest.writeValue(this.gears);
    }

    protected Transmission(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.transmission = in.readString();
        this.gears = (Integer) in.readValue(Integer.class.getClassLoader());
    }

}
