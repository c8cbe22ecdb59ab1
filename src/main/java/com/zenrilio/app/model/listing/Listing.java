/*
 * Models one vehicle listing as sent by the server, mapped from JSON keys by Gson. It covers the
 * owner, the vehicle variant, photos, rules, prices and fees, review figures, location and
 * promotion state. Some values are derived rather than stored: isLiked reads the wish-list ids,
 * isSpotlighted combines the promotion flag with the current spotlight, and getListingName joins
 * the variant's make and model names. Four plain boolean flags have no @SerializedName and are set
 * through setters. The object and its nested objects travel between Android components as a
 * Parcelable, so writeToParcel and the Parcel constructor must walk the fields in one fixed,
 * matching order.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.zenrilio.app.model.listing.newlisting.createlisting.OnDemandRate;
import com.zenrilio.app.model.listing.search.OwnerAverageRating;
import com.zenrilio.app.model.user.me.User;
import com.zenrilio.app.util.showoff.CustomMethod;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Listing implements Parcelable {

    @SerializedName("id")
    private Long id;

    @SerializedName("country_configuration")
    private CountryConfiguration countryConfiguration;

    @SerializedName("user")
    private User user;

    /**
     * Starts as an empty list, so a listing built by the no-argument constructor, or by Gson when
     * the key is absent, has no null amenities. An explicit JSON null, or a null list read back
     * from a parcel, still leaves it null.
     */
    @SerializedName("amenities")
    private ArrayList<Amenity> amenities = new ArrayList<>();

    @SerializedName("review")
    private Review review;

    /**
     * The server values use boxed types, so a missing key stays null and can be told apart from
     * zero or false.
     */
    @SerializedName("rating")
    private Float rating;

    @SerializedName("total_reviews")
    private Long totalReviews;

    @SerializedName("geometry")
    private Geometry geometry;

    @SerializedName("address")
    private String address;

    @SerializedName("on_demand")
    private Boolean onDemand;

    @SerializedName("on_demand_rates")
    private List<OnDemandRate> onDemandRates;

    @SerializedName("cleaning_fee")
    private Long cleaningFee;

    @SerializedName("price")
    private Long price;

    @SerializedName("monthly_price")
    private Long monthlyPrice;

    @SerializedName("variant")
    private Variant variant;

    @SerializedName("check_in_time")
    private Long checkInTime;

    @SerializedName("check_out_time")
    private Long checkOutTime;

    @SerializedName("gallery")
    private ArrayList<Gallery> gallery = new ArrayList<>();

    @SerializedName("rules")
    private ArrayList<Rule> rules = new ArrayList<>();

    @SerializedName("check_ins_rules")
    private String checkInsRules;

    /**
     * Long ids from the wish_lists key; isLiked treats the listing as liked whenever this list is
     * non-empty.
     */
    @SerializedName("wish_lists")
    private ArrayList<Long> wishLists = new ArrayList<>();

    @SerializedName("created_at")
    private Long createdAt;

    @SerializedName("updated_at")
    private Long updatedAt;

    @SerializedName("location")
    private Location location;

    @SerializedName("license_plate_number")
    private String licensePlateNumber;

    @SerializedName("cancellation_policy")
    private CancellationPolicy cancellationPolicy;

    @SerializedName("promotion_available")
    private Boolean promotionAvailable;

    @SerializedName("current_bump")
    private CurrentBump currentBump;

    @SerializedName("current_spotlight")
    private CurrentSpotlight currentSpotlight;

    @SerializedName("promotions")
    private Promotions promotions;

    @SerializedName("acceptance_rating")
    private Integer acceptanceRate;

    @SerializedName("fees_charged")
    private Long feesCharged;

    @SerializedName("owners_return")
    private Long ownersReturn;

    @SerializedName("owner_listings_average_rating")
    private OwnerAverageRating averageOwnerRating;

    private boolean isLiked;
    private boolean isSpotlighted;
    private boolean isCurrentListing;
    private boolean currentlySelected;

    /**
     * Public no-argument constructor, which Gson can use so that the list field initializers above
     * take effect; the Parcel constructor replaces those lists.
     */
    public Listing() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public CountryConfiguration getCountryConfiguration() {
        return countryConfiguration;
    }

    public void setCountryConfiguration(CountryConfiguration countryConfiguration) {
        this.countryConfiguration = countryConfiguration;
    }

    public ArrayList<Amenity> getAmenities() {
        return amenities;
    }

    public void setAmenities(ArrayList<Amenity> amenities) {
        this.amenities = amenities;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Review getReview() {
        return review;
    }

    public void setReview(Review review) {
        this.review = review;
    }

    public Float getRating() {
        return rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    public Long getTotalReviews() {
        return totalReviews;
    }

    public void setTotalReviews(Long totalReviews) {
        this.totalReviews = totalReviews;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Boolean getOnDemand() {
        return onDemand;
    }

    public void setOnDemand(Boolean onDemand) {
        this.onDemand = onDemand;
    }

    public List<OnDemandRate> getOnDemandRates() {
        return onDemandRates;
    }

    public void setOnDemandRates(List<OnDemandRate> onDemandRates) {
        this.onDemandRates = onDemandRates;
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

    public Variant getVariant() {
        return variant;
    }

    public void setVariant(Variant variant) {
        this.variant = variant;
    }

    /**
     * May be null when no check-in time was received; writeValue and readValue keep that null
     * across a parcel round trip.
     */
    @Nullable
    public Long getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(Long checkInTime) {
        this.checkInTime = checkInTime;
    }

    @Nullable
    public Long getCheckOutTime() {
        return checkOutTime;
    }

    public void setCheckOutTime(Long checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public ArrayList<Gallery> getGallery() {
        return gallery;
    }

    public void setGallery(ArrayList<Gallery> gallery) {
        this.gallery = gallery;
    }

    public ArrayList<Rule> getRules() {
        return rules;
    }

    public void setRules(ArrayList<Rule> rules) {
        this.rules = rules;
    }

    public String getCheckInsRules() {
        return checkInsRules;
    }

    public void setCheckInsRules(String checkInsRules) {
        this.checkInsRules = checkInsRules;
    }

    public ArrayList<Long> getWishLists() {
        return wishLists;
    }

    public void setWishLists(ArrayList<Long> wishLists) {
        this.wishLists = wishLists;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getLicensePlateNumber() {
        return licensePlateNumber;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }

    public CancellationPolicy getCancellationPolicy() {
        return cancellationPolicy;
    }

    public void setCancellationPolicy(CancellationPolicy cancellationPolicy) {
        this.cancellationPolicy = cancellationPolicy;
    }

    @CustomMethod
    public boolean isLiked() {
        // Computed from wishLists: [12] gives true, while null or [] gives false. The null check
        // keeps size() from being called on null.
        return wishLists != null && wishLists.size() > 0;
    }

    @CustomMethod
    public String getListingName() {
        // Joins the variant's make name and model name with one space, so make "Alpha" and model
        // "Beta" give "Alpha Beta". The variant, make and model must all be non-null, while a null
        // name is concatenated as the text null.
        return getVariant().getMake().getName() + " " + getVariant().getModel().getName();
    }


    @CustomMethod
    public boolean isSpotlighted() {
        // Boolean.TRUE.equals treats a null promotionAvailable as false without unboxing. The
        // listing counts as spotlighted only when the flag is true and a current spotlight is
        // present, so true with no spotlight gives false.
        return Boolean.TRUE.equals(getPromotionAvailable()) && getCurrentSpotlight() != null;
    }

    public void setSpotlighted(boolean spotlighted) {
        isSpotlighted = spotlighted;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public boolean isCurrentListing() {
        return isCurrentListing;
    }

    public void setCurrentListing(boolean currentListing) {
        isCurrentListing = currentListing;
    }

    public Boolean getPromotionAvailable() {
        return promotionAvailable;
    }

    public void setPromotionAvailable(Boolean promotionAvailable) {
        this.promotionAvailable = promotionAvailable;
    }

    public CurrentBump getCurrentBump() {
        return currentBump;
    }

    public void setCurrentBump(CurrentBump currentBump) {
        this.currentBump = currentBump;
    }

    public CurrentSpotlight getCurrentSpotlight() {
        return currentSpotlight;
    }

    public void setCurrentSpotlight(CurrentSpotlight currentSpotlight) {
        this.currentSpotlight = currentSpotlight;
    }

    public Promotions getPromotions() {
        return promotions;
    }

    public void setPromotions(Promotions promotions) {
        this.promotions = promotions;
    }

    public Integer getAcceptanceRate() {
        return acceptanceRate;
    }

    public void setAcceptanceRate(Integer acceptanceRate) {
        this.acceptanceRate = acceptanceRate;
    }

    public boolean isCurrentlySelected() {
        return currentlySelected;
    }

    public void setCurrentlySelected(boolean currentlySelected) {
        this.currentlySelected = currentlySelected;
    }

    public Long getFeesCharged() {
        return feesCharged;
    }

    public void setFeesCharged(Long feesCharged) {
        this.feesCharged = feesCharged;
    }

    public Long getOwnersReturn() {
        return ownersReturn;
    }

    public void setOwnersReturn(Long ownersReturn) {
        this.ownersReturn = ownersReturn;
    }

    public OwnerAverageRating getAverageOwnerRating() {
        return averageOwnerRating;
    }

    public void setAverageOwnerRating(OwnerAverageRating averageOwnerRating) {
        this.averageOwnerRating = averageOwnerRating;
    }

    //Parcelable block
    @SuppressWarnings("deprecation")
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that Listing(Parcel) reads back position by
        // position. writeValue prefixes each boxed value with a type tag, so nulls survive.
        dest.writeValue(this.id);
        dest.writeParcelable(this.countryConfiguration, flags);
        // writeTypedList writes a null list as length -1 and each element through its own
        // writeToParcel, matching createTypedArrayList with Amenity.CREATOR on the read side.
        dest.writeTypedList(this.amenities);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.review, flags);
        dest.writeValue(this.rating);
        dest.writeValue(this.totalReviews);
        dest.writeParcelable(this.geometry, flags);
        dest.writeString(this.address);
        dest.writeValue(this.onDemand);
        // Read back with OnDemandRate.CREATOR at the same position.
        dest.writeTypedList(onDemandRates);
        dest.writeValue(this.cleaningFee);
        dest.writeValue(this.price);
        dest.writeValue(this.monthlyPrice);
        dest.writeParcelable(this.variant, flags);
        dest.writeValue(this.checkInTime);
        dest.writeValue(this.checkOutTime);
        dest.writeTypedList(this.gallery);
        dest.writeTypedList(this.rules);
        dest.writeString(this.checkInsRules);
        // writeList tags each Long on its own; it is the only untyped list here and pairs with
        // readList in the constructor.
        dest.writeList(this.wishLists);
        dest.writeValue(this.createdAt);
        dest.writeValue(this.updatedAt);
        dest.writeParcelable(this.location, flags);
        dest.writeString(this.licensePlateNumber);
        dest.writeParcelable(this.cancellationPolicy, flags);
        dest.writeValue(this.promotionAvailable);
        dest.writeParcelable(this.currentBump, flags);
        dest.writeParcelable(this.currentSpotlight, flags);
        dest.writeParcelable(this.promotions, flags);
        dest.writeValue(this.acceptanceRate);
        dest.writeValue(this.feesCharged);
        dest.writeValue(this.ownersReturn);
        // Primitive booleans are stored as a byte, 1 for true and 0 for false, and read back with
        // any non-zero byte meaning true.
        dest.writeByte(this.isLiked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSpotlighted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCurrentListing ? (byte) 1 : (byte) 0);
        dest.writeByte(this.currentlySelected ? (byte) 1 : (byte) 0);
        // Written last, after the four flag bytes, so the constructor must read it last too.
        dest.writeParcelable(this.averageOwnerRating, flags);
    }

    /**
     * The annotation covers the readParcelable and readList overloads that take only a
     * ClassLoader, which newer Android API levels mark deprecated.
     */
    @SuppressWarnings("deprecation")
    protected Listing(Parcel in) {
        // Each read below mirrors the write at the same position in writeToParcel; a mismatch in
        // order or type shifts every later field.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.countryConfiguration = in.readParcelable(CountryConfiguration.class.getClassLoader());
        // Gives null if a null list was written, so amenities can be null after unparcelling
        // despite the field initializer.
        this.amenities = in.createTypedArrayList(Amenity.CREATOR);
        this.user = in.readParcelable(User.class.getClassLoader());
        this.review = in.readParcelable(Review.class.getClassLoader());
        this.rating = (Float) in.readValue(Float.class.getClassLoader());
        this.totalReviews = (Long) in.readValue(Long.class.getClassLoader());
        this.geometry = in.readParcelable(Geometry.class.getClassLoader());
        this.address = in.readString();
        this.onDemand = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.onDemandRates = in.createTypedArrayList(OnDemandRate.CREATOR);
        this.cleaningFee = (Long) in.readValue(Long.class.getClassLoader());
        this.price = (Long) in.readValue(Long.class.getClassLoader());
        this.monthlyPrice = (Long) in.readValue(Long.class.getClassLoader());
        this.variant = in.readParcelable(Variant.class.getClassLoader());
        this.checkInTime = (Long) in.readValue(Long.class.getClassLoader());
        this.checkOutTime = (Long) in.readValue(Long.class.getClassLoader());
        this.gallery = in.createTypedArrayList(Gallery.CREATOR);
        this.rules = in.createTypedArrayList(Rule.CREATOR);
        this.checkInsRules = in.readString();
        // readList appends into an existing list, so a fresh one is created first. If a null list
        // was written, nothing is appended and wishLists ends up empty, not null.
        this.wishLists = new ArrayList<>();
        in.readList(this.wishLists, Long.class.getClassLoader());
        this.createdAt = (Long) in.readValue(Long.class.getClassLoader());
        this.updatedAt = (Long) in.readValue(Long.class.getClassLoader());
        this.location = in.readParcelable(Location.class.getClassLoader());
        this.licensePlateNumber = in.readString();
        this.cancellationPolicy = in.readParcelable(CancellationPolicy.class.getClassLoader());
        this.promotionAvailable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.currentBump = in.readParcelable(CurrentBump.class.getClassLoader());
        this.currentSpotlight = in.readParcelable(CurrentSpotlight.class.getClassLoader());
        this.promotions = in.readParcelable(Promotions.class.getClassLoader());
        this.acceptanceRate = (Integer) in.readValue(Integer.class.getClassLoader());
        this.feesCharged = (Long) in.readValue(Long.class.getClassLoader());
        this.ownersReturn = (Long) in.readValue(Long.class.getClassLoader());
        this.isLiked = in.readByte() != 0;
        this.isSpotlighted = in.readByte() != 0;
        this.isCurrentListing = in.readByte() != 0;
        this.currentlySelected = in.readByte() != 0;
        this.averageOwnerRating = in.readParcelable(OwnerAverageRating.class.getClassLoader());
    }

    /**
     * Returns 0, reporting no file descriptors among the contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android reads this public static field by name to rebuild listings; ListingsData passes it
     * to createTypedArrayList for whole lists.
     */
    public static final Creator<Listing> CREATOR = new Creator<Listing>() {
        @Override
        public Listing createFromParcel(Parcel source) {
            return new Listing(source);
        }

        @Override
        public Listing[] newArray(int size) {
            return new Listing[size];
        }
    };
    //Parcelable block

    public static long getMonthlyPriceSafely(@Nullable Listing listing) {
        // Covers both a null listing and a listing whose monthly price is null.
        Long monthlyPrice = listing != null ? listing.getMonthlyPrice() : null;
        // A present price is unboxed unchanged, so 45000 stays 45000, and -1 is returned when
        // either value is missing. Callers therefore get a primitive long and must test for -1
        // instead of null.
        return monthlyPrice != null ? monthlyPrice : -1L;
    }
}
