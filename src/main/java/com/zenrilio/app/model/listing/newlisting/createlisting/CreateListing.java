/*
 * Holds the fields of a vehicle listing being created, in a form Gson turns into JSON using the
 * snake_case keys from each @SerializedName, and that Android can pass between components as a
 * Parcelable. The Parcel constructor and writeToParcel handle the same serialized fields in one
 * fixed order, so a change to either must be mirrored in the other. The listing, variant and
 * country configuration references are transient. Gson skips them and the parcel does not carry
 * them, so they exist only on the object where they were set.
 */
package com.zenrilio.app.model.listing.newlisting.createlisting;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrilio.app.model.listing.CountryConfiguration;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.Rule;
import com.zenrilio.app.model.listing.Variant;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CreateListing implements Parcelable {
    @SerializedName("id")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @SerializedName("amenities")
    private List<Long> amenities;

    public List<Long> getAmenities() {
        return amenities;
    }

    public void setAmenities(List<Long> amenities) {
        this.amenities = amenities;
    }

    @SerializedName("vehicle_variant_id")
    private Long vehicleVariantId;

    public Long getVehicleVariantId() {
        return vehicleVariantId;
    }

    public void setVehicleVariantId(Long vehicleVariantId) {
        this.vehicleVariantId = vehicleVariantId;
    }

    /**
     * Starts as an empty list so a freshly built object can take images without a null check. A
     * list that was null when parcelled still comes back as null through createTypedArrayList.
     */
    @SerializedName("images")
    private List<Image> images = new ArrayList<>();

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    @SerializedName("check_in_time")
    private Long checkInTime;
    @SerializedName("latitude")
    private Double latitude;
    @SerializedName("check_out_time")
    private Long checkOutTime;
    @SerializedName("rules")
    private List<Rule> rules;
    @SerializedName("check_ins_rules")
    private String checkInsRules;
    /**
     * Primitive, so it stays false when the JSON omits the key, and it is parcelled as a single
     * byte.
     */
    @SerializedName("on_demand")
    private boolean onDemand;
    @SerializedName("license_plate_number")
    private String licensePlateNumber;
    @SerializedName("cleaning_fee")
    private Long cleaningFee;
    @SerializedName("price")
    private Long price;
    @SerializedName("monthly_price")
    private Long monthlyPrice;
    @SerializedName("vin_number")
    private String vinNumber;
    @SerializedName("on_demand_rates")
    private List<OnDemandRate> onDemandRates;
    @SerializedName("longitude")
    private Double longitude;
    @SerializedName("agreed_to_insurance_terms")
    private boolean agreedToInsuranceTerms;
    /**
     * Boxed so an unset location can be null; the getter turns that null into 0.
     */
    @SerializedName("vendor_location_id")
    private Long vendorLocationId;

    /**
     * Transient fields are left out of Gson output and out of the parcel, so they are empty after
     * a round trip through either.
     */
    private transient Listing listing;
    private transient Variant variant;
    private transient CountryConfiguration countryConfiguration;

    public CreateListing() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel has no field names, so
     * any mismatch shifts every later value. readValue restores null for the boxed numbers because
     * writeValue tags null separately.
     */
    protected CreateListing(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        // readList fills this fresh list, so a null list written by writeList arrives as an empty
        // list rather than null.
        amenities = new ArrayList<Long>();
        in.readList(amenities, Long.class.getClassLoader());
        vehicleVariantId = (Long) in.readValue(Long.class.getClassLoader());
        images = in.createTypedArrayList(Image.CREATOR);
        checkInTime = (Long) in.readValue(Long.class.getClassLoader());
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        checkOutTime = (Long) in.readValue(Long.class.getClassLoader());
        rules = in.createTypedArrayList(Rule.CREATOR);
        checkInsRules = in.readString();
        // Booleans travel as one byte; any non-zero byte reads as true, matching the 1 or 0
        // written in writeToParcel.
        onDemand = in.readByte() != 0;
        licensePlateNumber = in.readString();
        cleaningFee = (Long) in.readValue(Long.class.getClassLoader());
        price = (Long) in.readValue(Long.class.getClassLoader());
        monthlyPrice = (Long) in.readValue(Long.class.getClassLoader());
        vinNumber = in.readString();
        // Rebuilt through OnDemandRate.CREATOR, which restores only each rate's distance and rate.
        onDemandRates = in.createTypedArrayList(OnDemandRate.CREATOR);
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        agreedToInsuranceTerms = in.readByte() != 0;
        vendorLocationId = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Writes the same sequence the Parcel constructor reads. A new field must be added at the same
     * position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeList(amenities);
        dest.writeValue(vehicleVariantId);
        dest.writeTypedList(images);
        dest.writeValue(checkInTime);
        dest.writeValue(latitude);
        dest.writeValue(checkOutTime);
        dest.writeTypedList(rules);
        dest.writeString(checkInsRules);
        dest.writeByte((byte) (onDemand ? 1 : 0));
        dest.writeString(licensePlateNumber);
        dest.writeValue(cleaningFee);
        dest.writeValue(price);
        dest.writeValue(monthlyPrice);
        dest.writeString(vinNumber);
        dest.writeTypedList(onDemandRates);
        dest.writeValue(longitude);
        dest.writeByte((byte) (agreedToInsuranceTerms ? 1 : 0));
        dest.writeValue(vendorLocationId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild instances, including when a CreateListing is nested in another
     * parcel and read back with readParcelable, as the container does.
     */
    public static final Creator<CreateListing> CREATOR = new Creator<CreateListing>() {
        @Override
        public CreateListing createFromParcel(Parcel in) {
            return new CreateListing(in);
        }

        @Override
        public CreateListing[] newArray(int size) {
            return new CreateListing[size];
        }
    };

    public Long getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(Long checkInTime) {
        this.checkInTime = checkInTime;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Long getCheckOutTime() {
        return checkOutTime;
    }

    public void setCheckOutTime(Long checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public List<Rule> getRules() {
        return rules;
    }

    public void setRules(List<Rule> rules) {
        this.rules = rules;
    }

    public String getCheckInsRules() {
        return checkInsRules;
    }

    public void setCheckInsRules(String checkInsRules) {
        this.checkInsRules = checkInsRules;
    }

    public boolean isOnDemand() {
        return onDemand;
    }

    public void setOnDemand(boolean onDemand) {
        this.onDemand = onDemand;
    }

    public String getLicensePlateNumber() {
        return licensePlateNumber;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }

    public Long getCleaningFee() {
        return cleaningFee;
    }

    public void setCleaningFee(Long cleaningFee) {
        this.cleaningFee = cleaningFee;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public Long getMonthlyPrice() {
        return monthlyPrice;
    }

    public void setMonthlyPrice(Long monthlyPrice) {
        this.monthlyPrice = monthlyPrice;
    }

    public String getVinNumber() {
        return vinNumber;
    }

    public void setVinNumber(String vinNumber) {
        this.vinNumber = vinNumber;
    }

    public List<OnDemandRate> getOnDemandRates() {
        return onDemandRates;
    }

    public void setOnDemandRates(List<OnDemandRate> onDemandRates) {
        this.onDemandRates = onDemandRates;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public boolean isAgreedToInsuranceTerms() {
        return agreedToInsuranceTerms;
    }

    public void setAgreedToInsuranceTerms(boolean agreedToInsuranceTerms) {
        this.agreedToInsuranceTerms = agreedToInsuranceTerms;
    }

    public Listing getListing() {
        return listing;
    }

    public void setListing(Listing listing) {
        this.listing = listing;
    }

    public Variant getVariant() {
        return variant;
    }

    public void setVariant(Variant variant) {
        this.variant = variant;
    }

    public CountryConfiguration getCountryConfiguration() {
        return countryConfiguration;
    }

    public void setCountryConfiguration(CountryConfiguration countryConfiguration) {
        this.countryConfiguration = countryConfiguration;
    }

    /**
     * Unboxes with a fallback, so a null id returns 0 instead of throwing on unboxing. A null id
     * comes from a fresh constructor, JSON without the key, or a parcel that carried null.
     * Example: if the id was never set this returns 0L; after setVendorLocationId(42) it returns
     * 42L.
     */
    public long getVendorLocationId() {
        return vendorLocationId != null ? vendorLocationId : 0L;
    }

    /**
     * Takes a primitive, so this setter never stores null. Only the default, JSON or a parcel can
     * leave the field null.
     */
    public void setVendorLocationId(long vendorLocationId) {
        this.vendorLocationId = vendorLocationId;
    }
}
