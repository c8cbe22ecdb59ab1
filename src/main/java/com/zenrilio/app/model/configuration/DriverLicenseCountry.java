/*
 * Country record that is filled from JSON and moved between components as a Parcelable; its three
 * strings are written and read in one fixed order: code, name, then help URL.
 */
package com.zenrilio.app.model.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A country whose driving licences a licence type accepts, with the help page for that licence.
 * Parcelable because DriverLicenseType parcels its list of countries.
 */
public class DriverLicenseCountry implements Parcelable {

    @SerializedName("code")
    private String code;

    @SerializedName("name")
    private String name;

    @SerializedName("help_url")
    private String helpUrl;

    public DriverLicenseCountry() {
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a field missing from the JSON parcels and reads back as
        // null.
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.helpUrl);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected DriverLicenseCountry(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.helpUrl = in.readString();
    }

    /**
     * The Parcel machinery looks this field up by name, including when a list of countries held by
     * another object is read back.
     */
    public static final Parcelable.Creator<DriverLicenseCountry> CREATOR = new Parcelable.Creator<DriverLicenseCountry>() {
        @Override
        public DriverLicenseCountry createFromParcel(Parcel source) {
            return new DriverLicenseCountry(source);
        }

        @Override
        public DriverLicenseCountry[] newArray(int size) {
            return new DriverLicenseCountry[size];
        }
    };
}
