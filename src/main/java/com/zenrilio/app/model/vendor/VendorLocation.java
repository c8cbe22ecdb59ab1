/*
 * Holds one vendor location as Gson reads it from JSON and moves it through Android Parcels,
 * together with its vendor, images, review data and listings. Gson sets the private fields, and
 * the class offers only getters plus the Parcel pair of writeToParcel and the protected Parcel
 * constructor, which share a fixed field order. Boxed types let every scalar stay null when its
 * key is missing. User carries an instance in its own parcel through writeParcelable, so this
 * class's layout is part of every User parcel.
 */
package com.zenrilio.app.model.vendor;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.listing.OwnerReviewSummary;
import com.zenrilio.app.model.listing.Review;
import com.zenrilio.app.model.other.Images;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A branch of a vendor: where it is, its default rules and pick-up notes, and its review figures.
 * The pick-up notes are read back under the key OwnerSetRulesFragment saves them with, "pick_up_time".
 */
public class VendorLocation implements Parcelable {

    @SerializedName("id")
    private Long id;
    @SerializedName("name")
    private String name;
    @SerializedName("address")
    private String address;
    @SerializedName("latitude")
    private Double latitude;
    @SerializedName("longitude")
    private Double longitude;
    @SerializedName("pick_up_time")
    private String checkInTime;
    @SerializedName("rules")
    private String rules;
    /**
     * A Boolean rather than a boolean, so getSelected returns null when the key is absent, and
     * unboxing that result would throw a NullPointerException.
     */
    @SerializedName("selected")
    private Boolean selected;
    @SerializedName("listing_count")
    private Integer listingCount;
    @SerializedName("description")
    private String description;
    @SerializedName("acceptance_rating")
    private Integer acceptanceRating;
    @SerializedName("owner_review_summary")
    private OwnerReviewSummary ownerReviewSummary;
    @SerializedName("review")
    private Review review;
    /**
     * Empty by default, so getListings returns an empty list rather than null when the JSON has no
     * listings key.
     */
    @SerializedName("listings")
    private ArrayList<Listing> listings = new ArrayList<>();
    @SerializedName("images")
    private Images images;
    /**
     * Written and read with writeParcelable and readParcelable, so the nested Vendor goes through
     * its own Parcel code.
     */
    @SerializedName("vendor")
    private Vendor vendor;

    /**
     * Gson creates instances through this constructor, so the listings initializer runs before
     * fields are set from JSON.
     */
    public VendorLocation() {
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public String getRules() {
        return rules;
    }

    public Boolean getSelected() {
        return selected;
    }

    public Integer getListingCount() {
        return listingCount;
    }

    public String getDescription() {
        return description;
    }

    public Integer getAcceptanceRating() {
        return acceptanceRating;
    }

    public OwnerReviewSummary getOwnerReviewSummary() {
        return ownerReviewSummary;
    }

    public Review getReview() {
        return review;
    }

    public ArrayList<Listing> getListings() {
        return listings;
    }

    public Images getImages() {
        return images;
    }

    public Vendor getVendor() {
        return vendor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each boxed value with its type and keeps nulls, so id, coordinates,
        // selected and the counts can all be null after a round trip.
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeValue(this.latitude);
        dest.writeValue(this.longitude);
        dest.writeString(this.checkInTime);
        dest.writeString(this.rules);
        dest.writeValue(this.selected);
        dest.writeValue(this.listingCount);
        dest.writeString(this.description);
        dest.writeValue(this.acceptanceRating);
        dest.writeParcelable(this.ownerReviewSummary, flags);
        dest.writeParcelable(this.review, flags);
        // Listings are written as a bare count plus items between review and images, and the
        // reader has to take them at the same position.
        dest.writeTypedList(this.listings);
        dest.writeParcelable(this.images, flags);
        dest.writeParcelable(this.vendor, flags);
    }

    /**
     * Reads fields in the order writeToParcel writes them; both sides must change together.
     */
    protected VendorLocation(Parcel in) {
        // The class loader passed to each readValue or readParcelable resolves the type recorded
        // when writing; the casts then match the field types.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.address = in.readString();
        this.latitude = (Double) in.readValue(Double.class.getClassLoader());
        this.longitude = (Double) in.readValue(Double.class.getClassLoader());
        this.checkInTime = in.readString();
        this.rules = in.readString();
        // A null Boolean written by writeValue reads back as null, not false.
        this.selected = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.listingCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.description = in.readString();
        this.acceptanceRating = (Integer) in.readValue(Integer.class.getClassLoader());
        this.ownerReviewSummary = in.readParcelable(OwnerReviewSummary.class.getClassLoader());
        this.review = in.readParcelable(Review.class.getClassLoader());
        // Needs Listing.CREATOR because writeTypedList stores no class names; a null list, written
        // as count -1, reads back as null.
        this.listings = in.createTypedArrayList(Listing.CREATOR);
        this.images = in.readParcelable(Images.class.getClassLoader());
        this.vendor = in.readParcelable(Vendor.class.getClassLoader());
    }

    /**
     * Found by name whenever a VendorLocation is read, including when User's Parcel constructor
     * reads its vendorLocation field.
     */
    public static final Creator<VendorLocation> CREATOR = new Creator<VendorLocation>() {
        @Override
        public VendorLocation createFromParcel(Parcel source) {
            return new VendorLocation(source);
        }

        @Override
        public VendorLocation[] newArray(int size) {
            return new VendorLocation[size];
        }
    };
}
