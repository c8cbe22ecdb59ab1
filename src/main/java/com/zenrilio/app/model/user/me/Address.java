/*
 * Gson reads these from the server, and they travel between Android components as a Parcelable.
 * Business also writes one as a nested Parcelable. Gson fills the fields directly after the
 * no-argument constructor runs. The Parcel path writes five strings followed by the Country, then
 * rebuilds them through CREATOR and the protected constructor. There are no setters, so values
 * change only when a new object is read.
 */
package com.zenrilio.app.model.user.me;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrilio.app.model.configuration.Country;
import com.google.gson.annotations.SerializedName;

/**
 * Postal address of a user or business as returned by the server.
 */
public class Address implements Parcelable {

    @SerializedName("line1")
    private String line1;
    @SerializedName("line2")
    private String line2;
    @SerializedName("city")
    private String city;
    @SerializedName("state")
    private String state;
    @SerializedName("postal_code")
    private String postalCode;
    /**
     * Country is written with writeParcelable, so it must implement Parcelable, and readParcelable
     * needs its class loader to rebuild it.
     */
    @SerializedName("country")
    private Country country;

    public Address() {
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public Country getCountry() {
        return country;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.line1);
        dest.writeString(this.line2);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.postalCode);
        // Written last, so the five readString calls in the Parcel constructor come before
        // readParcelable. A null country is written as a null marker and read back as null.
        dest.writeParcelable(this.country, flags);
    }

    /**
     * Reads fields in the order writeToParcel writes them; both sides must change together.
     */
    protected Address(Parcel in) {
        this.line1 = in.readString();
        this.line2 = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.postalCode = in.readString();
        this.country = in.readParcelable(Country.class.getClassLoader());
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
