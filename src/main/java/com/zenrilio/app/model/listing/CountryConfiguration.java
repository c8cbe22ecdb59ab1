/*
 * Pairs a Country and an InsuranceProvider for one listing, both filled by Gson and carried
 * through a parcel as nested parcelables. Either is null when its key is missing, and the parcel
 * keeps that null.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrilio.app.model.configuration.Country;
import com.google.gson.annotations.SerializedName;

/**
 * The country a listing is in, with its currency, and the insurance provider used there.
 */
public class CountryConfiguration implements Parcelable {

    @SerializedName("country")
    private Country country;

    @SerializedName("insurance_provider")
    private InsuranceProvider insuranceProvider;

    public CountryConfiguration() {
    }

    public Country getCountry() {
        return country;
    }

    public InsuranceProvider getInsuranceProvider() {
        return insuranceProvider;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Country is written before the insurance provider; the constructor reads in that order,
        // so swapping one side alone would hand each reader the other's data.
        dest.writeParcelable(this.country, flags);
        dest.writeParcelable(this.insuranceProvider, flags);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected CountryConfiguration(Parcel in) {
        // Each nested object is rebuilt with its own class's loader, which readParcelable needs to
        // find the class.
        this.country = in.readParcelable(Country.class.getClassLoader());
        this.insuranceProvider = in.readParcelable(InsuranceProvider.class.getClassLoader());
    }

    public static final Parcelable.Creator<CountryConfiguration> CREATOR = new Parcelable.Creator<CountryConfiguration>() {
        @Override
        public CountryConfiguration createFromParcel(Parcel source) {
            return new CountryConfiguration(source);
        }

        @Override
        public CountryConfiguration[] newArray(int size) {
            return new CountryConfiguration[size];
        }
    };
}
