/*
 * Licence details read by Gson and carried through Parcels. The Parcel form writes the number, the
 * two issue fields, then Country and DriverLicenseType as nested Parcelables, and the protected
 * constructor reads them in the same sequence. The issue month and year are separate boxed
 * numbers, not a date, and nothing here checks that the month lies between 1 and 12.
 */
package com.zenrilio.app.model.user.me;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrilio.app.model.configuration.Country;
import com.zenrilio.app.model.configuration.DriverLicenseType;
import com.google.gson.annotations.SerializedName;

/**
 * The user's verified driver licence.
 */
public class Identification implements Parcelable {

    @SerializedName("license_number")
    private String licenseNumber;
    /**
     * Boxed Long, so a missing value stays null. writeValue records the type with the value, and
     * readValue returns it as a Long again, or as null.
     */
    @SerializedName("issue_month")
    private Long issueMonth;
    @SerializedName("issue_year")
    private Long issueYear;
    @SerializedName("country")
    private Country country;
    @SerializedName("identification_type")
    private DriverLicenseType identificationType;

    public Identification() {
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public Long getIssueMonth() {
        return issueMonth;
    }

    public Long getIssueYear() {
        return issueYear;
    }

    public Country getCountry() {
        return country;
    }

    public DriverLicenseType getIdentificationType() {
        return identificationType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.licenseNumber);
        dest.writeValue(this.issueMonth);
        dest.writeValue(this.issueYear);
        dest.writeParcelable(this.country, flags);
        // DriverLicenseType must be Parcelable for writeParcelable to accept it, and its class
        // loader is passed back when reading.
        dest.writeParcelable(this.identificationType, flags);
    }

    /**
     * Reads fields in the order writeToParcel writes them; both sides must change together.
     */
    protected Identification(Parcel in) {
        this.licenseNumber = in.readString();
        this.issueMonth = (Long) in.readValue(Long.class.getClassLoader());
        this.issueYear = (Long) in.readValue(Long.class.getClassLoader());
        this.country = in.readParcelable(Country.class.getClassLoader());
        this.identificationType = in.readParcelable(DriverLicenseType.class.getClassLoader());
    }

    public static final Creator<Identification> CREATOR = new Creator<Identification>() {
        @Override
        public Identification createFromParcel(Parcel source) {
            return new Identification(source);
        }

        @Override
        public Identification[] newArray(int size) {
            return new Identification[size];
        }
    };
}
