/*
 * Describes one driver license type with a name, a boxed id, a flag and a list of
 * DriverLicenseCountry entries, filled by Gson and passed through a Parcel. Unlike the typed lists
 * elsewhere, the id and the list go through the generic writeValue and writeList calls, which tag
 * each value with its type.
 */
package com.zenrilio.app.model.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DriverLicenseType implements Parcelable {

    @SerializedName("shows_nested_countries")
    private boolean                  showsNestedCountries;
    @SerializedName("name")
    private String                   name;
    @SerializedName("id")
    private Long                     id;
    @SerializedName("countries")
    private List<DriverLicenseCountry> countries;

    public boolean isShowsNestedCountries() {
        return showsNestedCountries;
    }

    public void setShowsNestedCountries(boolean showsNestedCountries) {
        this.showsNestedCountries = showsNestedCountries;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List<DriverLicenseCountry> getCountries() {
        return countries;
    }

    public void setCountries(List<DriverLicenseCountry> countries) {
        this.countries = countries;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.showsNestedCountries ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        // writeValue accepts a null id and tags the value with its type; readValue returns an
        // Object that the constructor casts back to Long.
        dest.writeValue(this.id);
        // writeList writes each element with writeValue, so every DriverLicenseCountry must be a
        // type Parcel can write; a null list is written as -1.
        dest.writeList(this.countries);
    }

    public DriverLicenseType() {
    }

    protected DriverLicenseType(Parcel in) {
        this.showsNestedCountries = in.readByte() != 0;
        this.name = in.readString();
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        // A fresh list is created before readList fills it, so a list written as null comes back
        // empty rather than null.
        this.countries = new ArrayList<DriverLicenseCountry>();
        in.readList(this.countries, DriverLicenseCountry.class.getClassLoader());
    }

    public static final Creator<DriverLicenseType> CREATOR = new Creator<DriverLicenseType>() {
        @Override
        public DriverLicenseType createFromParcel(Parcel source) {
            return new DriverLicenseType(source);
        }

        @Override
        public DriverLicenseType[] newArray(int size) {
            return new DriverLicenseType[size];
        }
    };
}
