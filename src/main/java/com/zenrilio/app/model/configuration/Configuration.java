/*
 * Holds app-wide settings that Gson parses from JSON: bonuses, review option lists, several
 * country lists, driver license types, two default locations and two feature flags. The object can
 * be flattened into a Parcel and rebuilt. writeToParcel and the Parcel constructor walk all eleven
 * fields in exactly the same order, so a new field has to be added at the same position in both.
 * Lists go through typed-list calls that depend on each element type's CREATOR, and the two flags
 * are stored as single bytes.
 */
package com.zenrilio.app.model.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrilio.app.model.listing.Location;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Configuration implements Parcelable {

    @SerializedName("bonuses")
    private Bonuses                 bonuses;
    /**
     * Two review option lists arrive under separate keys and share one element type; they are
     * parcelled one after the other, so their order must match in both methods.
     */
    @SerializedName("review_options")
    private List<ReviewOptionsItem> reviewOptions;
    @SerializedName("renter_review_options")
    private List<ReviewOptionsItem> renterReviewOptions;
    /**
     * Each of the three country lists is parcelled on its own, so a Country held by two lists is
     * written twice and rebuilt as two distinct objects.
     */
    @SerializedName("countries")
    private List<Country>           countries;
    @SerializedName("all_countries")
    private List<Country>           allCountries;
    @SerializedName("payment_countries")
    private List<Country>           paymentCountries;
    @SerializedName("drivers_license_types")
    private List<DriverLicenseType> driverLicenseTypes;
    @SerializedName("default_location")
    private Location                defaultLocation;
    @SerializedName("default_listing_location")
    private Location                defaultListingLocation;
    /**
     * Primitive flags keep their Java default of false when the JSON omits the key.
     */
    @SerializedName("swapping_enabled")
    private boolean                 swappingEnabled;
    @SerializedName("discounts_enabled")
    private boolean                 discountsEnabled;

    public Bonuses getBonuses() {
        return bonuses;
    }

    public void setBonuses(Bonuses bonuses) {
        this.bonuses = bonuses;
    }

    public void setReviewOptions(List<ReviewOptionsItem> reviewOptions) {
        this.reviewOptions = reviewOptions;
    }

    public List<ReviewOptionsItem> getReviewOptions() {
        return reviewOptions;
    }

    public List<ReviewOptionsItem> getRenterReviewOptions() {
        return renterReviewOptions;
    }

    public void setRenterReviewOptions(List<ReviewOptionsItem> renterReviewOptions) {
        this.renterReviewOptions = renterReviewOptions;
    }

    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }

    public List<Country> getCountries() {
        return countries;
    }

    public List<DriverLicenseType> getDriverLicenseTypes() {
        return driverLicenseTypes;
    }

    public void setDriverLicenseTypes(List<DriverLicenseType> driverLicenseTypes) {
        this.driverLicenseTypes = driverLicenseTypes;
    }

    public List<Country> getAllCountries() {
        return allCountries;
    }

    public void setAllCountries(List<Country> allCountries) {
        this.allCountries = allCountries;
    }

    public List<Country> getPaymentCountries() {
        return paymentCountries;
    }

    public void setPaymentCountries(List<Country> paymentCountries) {
        this.paymentCountries = paymentCountries;
    }

    public Location getDefaultLocation() {
        return defaultLocation;
    }

    public void setDefaultLocation(Location defaultLocation) {
        this.defaultLocation = defaultLocation;
    }

    public Location getDefaultListingLocation() {
        return defaultListingLocation;
    }

    public void setDefaultListingLocation(Location defaultListingLocation) {
        this.defaultListingLocation = defaultListingLocation;
    }

    public boolean isSwappingEnabled() {
        return swappingEnabled;
    }

    public void setSwappingEnabled(boolean swappingEnabled) {
        this.swappingEnabled = swappingEnabled;
    }

    public boolean isDiscountsEnabled() {
        return discountsEnabled;
    }

    public void setDiscountsEnabled(boolean discountsEnabled) {
        this.discountsEnabled = discountsEnabled;
    }

    public Configuration() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.bonuses, flags);
        // writeTypedList writes -1 for a null list, and createTypedArrayList reads that back as
        // null, so an absent list survives the round trip as null rather than as an empty list.
        dest.writeTypedList(this.reviewOptions);
        dest.writeTypedList(this.renterReviewOptions);
        dest.writeTypedList(this.countries);
        dest.writeTypedList(this.allCountries);
        dest.writeTypedList(this.paymentCountries);
        dest.writeTypedList(this.driverLicenseTypes);
        dest.writeParcelable(this.defaultLocation, flags);
        dest.writeParcelable(this.defaultListingLocation, flags);
        // Each boolean becomes one byte, 1 or 0, and is read back by testing for non-zero.
        dest.writeByte(this.swappingEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.discountsEnabled ? (byte) 1 : (byte) 0);
    }

    protected Configuration(Parcel in) {
        this.bonuses = in.readParcelable(Bonuses.class.getClassLoader());
        // Typed lists are rebuilt through the element's CREATOR and come back as an ArrayList or
        // null. Each element type must therefore keep its own writeToParcel and Parcel constructor
        // in step.
        this.reviewOptions = in.createTypedArrayList(ReviewOptionsItem.CREATOR);
        this.renterReviewOptions = in.createTypedArrayList(ReviewOptionsItem.CREATOR);
        this.countries = in.createTypedArrayList(Country.CREATOR);
        this.allCountries = in.createTypedArrayList(Country.CREATOR);
        this.paymentCountries = in.createTypedArrayList(Country.CREATOR);
        this.driverLicenseTypes = in.createTypedArrayList(DriverLicenseType.CREATOR);
        // defaultLocation must be read before defaultListingLocation, as they were written.
        this.defaultLocation = in.readParcelable(Location.class.getClassLoader());
        this.defaultListingLocation = in.readParcelable(Location.class.getClassLoader());
        this.swappingEnabled = in.readByte() != 0;
        this.discountsEnabled = in.readByte() != 0;
    }

    public static final Creator<Configuration> CREATOR = new Creator<Configuration>() {
        @Override
        public Configuration createFromParcel(Parcel source) {
            return new Configuration(source);
        }

        @Override
        public Configuration[] newArray(int size) {
            return new Configuration[size];
        }
    };
}
