/*
 * Holds a user's profile as Gson fills it from JSON under snake_case keys, and carries it between
 * Android components through a Parcel. Gson sets the private fields directly, so the class has
 * only getters and an empty constructor. The Parcel path runs through writeToParcel on one side
 * and, through CREATOR, the protected Parcel constructor on the other; both walk the same fixed
 * field order. Nested objects travel as their own Parcelables, listings as a typed list and alerts
 * as a plain list.
 */
package com.zenrilio.app.model.user.me;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrilio.app.model.configuration.Country;
import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.OwnerReviewSummary;
import com.zenrilio.app.model.listing.Review;
import com.zenrilio.app.model.other.Images;
import com.zenrilio.app.model.phone.list.PhoneNumber;
import com.zenrilio.app.model.user.me.verificationrequired.OwnerVerificationsRequired;
import com.zenrilio.app.model.user.me.verificationrequired.RenterVerificationsRequired;
import com.zenrilio.app.model.vendor.VendorLocation;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A user (renter, owner or the signed-in user) as read from JSON through Gson, passed between
 * screens as a Parcelable and kept in the shared preferences as JSON.
 */
public class User implements Parcelable {

    /**
     * Boxed Integer rather than int, so a missing key leaves null instead of 0; the other boxed
     * numbers here behave the same way.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("email")
    private String email;
    @SerializedName("gender")
    private String gender;
    @SerializedName("description")
    private String description;
    /**
     * Carried as a plain Long; neither Gson nor the Parcel code here converts it to or from a date
     * type.
     */
    @SerializedName("date_of_birth")
    private Long dateOfBirth;
    @SerializedName("location")
    private String location;
    /**
     * The JSON key is acceptance_rating while the field and getter say rate; any JSON written by
     * hand for this class must use the key.
     */
    @SerializedName("acceptance_rating")
    private Integer acceptanceRate;
    @SerializedName("listing_count")
    private Integer listingCount;
    /**
     * Gson maps the string through the constants' SerializedName values, and leaves null when the
     * key is absent or the string matches no constant.
     */
    @SerializedName("view_mode")
    private ViewMode viewMode;
    @SerializedName("account_type")
    private AccountType accountType;
    @SerializedName("images")
    private Images images;
    @SerializedName("address")
    private Address address;
    @SerializedName("country")
    private Country country;
    @SerializedName("business_details")
    private Business businessDetails;
    @SerializedName("credit_balance")
    private CreditBalance creditBalance;
    @SerializedName("identification")
    private Identification identification;
    @SerializedName("permissions")
    private Permissions permissions;
    @SerializedName("phone_number")
    private PhoneNumber phoneNumber;
    @SerializedName("review")
    private Review review;
    @SerializedName("vendor_location")
    private VendorLocation vendorLocation;
    @SerializedName("owner_review_summary")
    private OwnerReviewSummary ownerReviewSummary;
    @SerializedName("verifications_required")
    private RenterVerificationsRequired verificationsRequired;
    @SerializedName("owner_verifications_required")
    private OwnerVerificationsRequired ownerVerificationsRequired;
    /**
     * Starts as an empty list, so getListings returns an empty list rather than null when the JSON
     * has no listings key; Gson replaces it when the key is present.
     */
    @SerializedName("listings")
    private ArrayList<Listing> listings = new ArrayList<>();
    /**
     * Elements are untyped, so they hold whatever Gson builds for plain JSON values, such as maps,
     * lists, strings or numbers.
     */
    @SerializedName("alerts")
    private ArrayList<Object> alerts = new ArrayList<>();

    /**
     * Which side of the app the user is in; Gson maps the JSON strings onto the constants.
     */
    public enum ViewMode {
        /**
         * The Parcel ignores these JSON names and uses declaration order, so RENTER travels as 0
         * and OWNER as 1.
         */
        @SerializedName("renter") RENTER,
        @SerializedName("owner") OWNER
    }

    /**
     * Account kind; the lower-cased constant name is shown in the UI.
     */
    public enum AccountType {
        /**
         * INDIVIDUAL has ordinal 0 and COMPANY 1; reordering the constants would make a parcel
         * written under one order decode to the other constant.
         */
        @SerializedName("individual") INDIVIDUAL,
        @SerializedName("company") COMPANY
    }

    /**
     * Gson creates instances through this no-argument constructor, so the listings and alerts
     * initializers run before any field is set from JSON.
     */
    public User() {
    }

    public Integer getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getDescription() {
        return description;
    }

    public Long getDateOfBirth() {
        return dateOfBirth;
    }

    public String getLocation() {
        return location;
    }

    public Integer getAcceptanceRate() {
        return acceptanceRate;
    }

    public Integer getListingCount() {
        return listingCount;
    }

    public ViewMode getViewMode() {
        return viewMode;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public Images getImages() {
        return images;
    }

    public Address getAddress() {
        return address;
    }

    public Country getCountry() {
        return country;
    }

    public Business getBusinessDetails() {
        return businessDetails;
    }

    public CreditBalance getCreditBalance() {
        return creditBalance;
    }

    public Identification getIdentification() {
        return identification;
    }

    public Permissions getPermissions() {
        return permissions;
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    public Review getReview() {
        return review;
    }

    public VendorLocation getVendorLocation() {
        return vendorLocation;
    }

    public OwnerReviewSummary getOwnerReviewSummary() {
        return ownerReviewSummary;
    }

    public RenterVerificationsRequired getVerificationsRequired() {
        return verificationsRequired;
    }

    public OwnerVerificationsRequired getOwnerVerificationsRequired() {
        return ownerVerificationsRequired;
    }

    /**
     * Returns the held list itself, so changes a caller makes to it show up in this User.
     */
    public ArrayList<Listing> getListings() {
        return listings;
    }

    public ArrayList<Object> getAlerts() {
        return alerts;
    }

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Enums go as their ordinal, -1 for null, like Booking.Status.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type and also records null, so a missing id, date of
        // birth, rating or count comes back as null through readValue.
        dest.writeValue(this.id);
        // writeString carries null as well, so absent strings round-trip as null.
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.email);
        dest.writeString(this.gender);
        dest.writeString(this.description);
        dest.writeValue(this.dateOfBirth);
        dest.writeString(this.location);
        dest.writeValue(this.acceptanceRate);
        dest.writeValue(this.listingCount);
        // OWNER is written as 1, and a missing view mode as -1; the constructor turns these back
        // through values().
        dest.writeInt(this.viewMode == null ? -1 : this.viewMode.ordinal());
        dest.writeInt(this.accountType == null ? -1 : this.accountType.ordinal());
        // writeParcelable writes the class name ahead of the contents, or a null marker, so each
        // nested object's own writeToParcel decides its layout.
        dest.writeParcelable(this.images, flags);
        dest.writeParcelable(this.address, flags);
        dest.writeParcelable(this.country, flags);
        dest.writeParcelable(this.businessDetails, flags);
        dest.writeParcelable(this.creditBalance, flags);
        dest.writeParcelable(this.identification, flags);
        dest.writeParcelable(this.permissions, flags);
        dest.writeParcelable(this.phoneNumber, flags);
        dest.writeParcelable(this.review, flags);
        dest.writeParcelable(this.vendorLocation, flags);
        dest.writeParcelable(this.ownerReviewSummary, flags);
        dest.writeParcelable(this.verificationsRequired, flags);
        dest.writeParcelable(this.ownerVerificationsRequired, flags);
        // writeTypedList writes a count and then each Listing without class names, which is why
        // the reader must name Listing.CREATOR.
        dest.writeTypedList(this.listings);
        // writeList sends each alert through writeValue, so every element must be a type a Parcel
        // can write.
        dest.writeList(this.alerts);
    }

    /**
     * Reads fields in the order writeToParcel writes them; both sides must change together.
     */
    protected User(Parcel in) {
        // Each cast relies on the type writeValue recorded at this position; reading out of order
        // would fail the cast or misalign every field after it.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.email = in.readString();
        this.gender = in.readString();
        this.description = in.readString();
        this.dateOfBirth = (Long) in.readValue(Long.class.getClassLoader());
        this.location = in.readString();
        this.acceptanceRate = (Integer) in.readValue(Integer.class.getClassLoader());
        this.listingCount = (Integer) in.readValue(Integer.class.getClassLoader());
        int tmpViewMode = in.readInt();
        // -1 maps back to null and any other value indexes values(); for example, 1 gives OWNER,
        // while an index past the end would throw ArrayIndexOutOfBoundsException.
        this.viewMode = tmpViewMode == -1 ? null : ViewMode.values()[tmpViewMode];
        int tmpAccountType = in.readInt();
        this.accountType = tmpAccountType == -1 ? null : AccountType.values()[tmpAccountType];
        // The class loader lets the Parcel resolve the class name written by writeParcelable; a
        // null marker written earlier reads back as null.
        this.images = in.readParcelable(Images.class.getClassLoader());
        this.address = in.readParcelable(Address.class.getClassLoader());
        this.country = in.readParcelable(Country.class.getClassLoader());
        this.businessDetails = in.readParcelable(Business.class.getClassLoader());
        this.creditBalance = in.readParcelable(CreditBalance.class.getClassLoader());
        this.identification = in.readParcelable(Identification.class.getClassLoader());
        this.permissions = in.readParcelable(Permissions.class.getClassLoader());
        this.phoneNumber = in.readParcelable(PhoneNumber.class.getClassLoader());
        this.review = in.readParcelable(Review.class.getClassLoader());
        this.vendorLocation = in.readParcelable(VendorLocation.class.getClassLoader());
        this.ownerReviewSummary = in.readParcelable(OwnerReviewSummary.class.getClassLoader());
        this.verificationsRequired = in.readParcelable(RenterVerificationsRequired.class.getClassLoader());
        this.ownerVerificationsRequired = in.readParcelable(OwnerVerificationsRequired.class.getClassLoader());
        // Listing.CREATOR is passed because writeTypedList stored no class names; a null list,
        // written as count -1, reads back as null.
        this.listings = in.createTypedArrayList(Listing.CREATOR);
        // readList adds items to the list it is given instead of returning one, so a new empty
        // list is created first.
        this.alerts = new ArrayList<>();
        in.readList(this.alerts, Object.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild a User, both from a top-level parcel
     * and when readParcelable meets one nested in another object.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            // Used when an array of Users is read; every slot starts as null and is filled
            // afterwards.
            return new User[size];
        }
    };
}
