/*
 * Mutable holder of licence details that the screens fill through setters, carry as a parcel, and
 * wrap in VerifyDriverLicense for Gson to send. Every field is written to the parcel and read back
 * in one fixed order, so the parcel and the Gson keys describe the same eight values. The image
 * URLs have setters but no getters, so they leave the object only through the parcel and
 * serialization.
 */
package com.zenrilio.app.model.driverlicense;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Driving licence details collected over the licence screens and sent for verification.
 * Parcelable so the screens can hand it on as a fragment argument. Boxed so unset values stay null.
 */
public class DriverLicenseIdentification implements Parcelable {

    @SerializedName("country_of_issue")
    private String countryOfIssue;

    @SerializedName("drivers_license_type_id")
    private Long driversLicenseTypeId;

    @SerializedName("help_url")
    private String helpUrl;

    /**
     * Month and year of issue are kept as separate boxed numbers; no range check is made here, so
     * any value that is set is passed on as it is.
     */
    @SerializedName("issue_month")
    private Long issueMonth;

    @SerializedName("issue_year")
    private Long issueYear;

    @SerializedName("license_number")
    private String licenseNumber;

    @SerializedName("front_image_url")
    private String frontImageUrl;

    @SerializedName("back_image_url")
    private String backImageUrl;

    public DriverLicenseIdentification() {
    }

    public String getCountryOfIssue() {
        return countryOfIssue;
    }

    public void setCountryOfIssue(String countryOfIssue) {
        this.countryOfIssue = countryOfIssue;
    }

    public Long getDriversLicenseTypeId() {
        return driversLicenseTypeId;
    }

    public void setDriversLicenseTypeId(Long driversLicenseTypeId) {
        this.driversLicenseTypeId = driversLicenseTypeId;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public Long getIssueMonth() {
        return issueMonth;
    }

    public void setIssueMonth(Long issueMonth) {
        this.issueMonth = issueMonth;
    }

    public Long getIssueYear() {
        return issueYear;
    }

    public void setIssueYear(Long issueYear) {
        this.issueYear = issueYear;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    /**
     * Only set here; the value leaves the object through writeToParcel and Gson serialization of
     * the field.
     */
    public void setFrontImageUrl(String frontImageUrl) {
        this.frontImageUrl = frontImageUrl;
    }

    public void setBackImageUrl(String backImageUrl) {
        this.backImageUrl = backImageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go through writeString and numbers through writeValue, which both record null,
        // so an unfilled field arrives as null, not as an empty string or zero.
        dest.writeString(this.countryOfIssue);
        dest.writeValue(this.driversLicenseTypeId);
        dest.writeString(this.helpUrl);
        dest.writeValue(this.issueMonth);
        dest.writeValue(this.issueYear);
        dest.writeString(this.licenseNumber);
        dest.writeString(this.frontImageUrl);
        dest.writeString(this.backImageUrl);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected DriverLicenseIdentification(Parcel in) {
        this.countryOfIssue = in.readString();
        // readValue returns the boxed Long that writeValue tagged, or null; the cast must match
        // the type written at the same position.
        this.driversLicenseTypeId = (Long) in.readValue(Long.class.getClassLoader());
        this.helpUrl = in.readString();
        this.issueMonth = (Long) in.readValue(Long.class.getClassLoader());
        this.issueYear = (Long) in.readValue(Long.class.getClassLoader());
        this.licenseNumber = in.readString();
        this.frontImageUrl = in.readString();
        this.backImageUrl = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR to rebuild the object from a parcel; newArray
     * sizes arrays for typed array reads.
     */
    public static final Parcelable.Creator<DriverLicenseIdentification> CREATOR = new Parcelable.Creator<DriverLicenseIdentification>() {
        @Override
        public DriverLicenseIdentification createFromParcel(Parcel source) {
            return new DriverLicenseIdentification(source);
        }

        @Override
        public DriverLicenseIdentification[] newArray(int size) {
            return new DriverLicenseIdentification[size];
        }
    };
}
