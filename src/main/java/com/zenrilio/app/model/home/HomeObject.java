/*
 * Gson fills this card model, and it can also be carried in a parcel. Most fields are boxed, so
 * values a card's JSON leaves out stay null. The only mutable state is the list of wish list ids,
 * which setWishLists replaces and isLiked reads. writeToParcel and the Parcel constructor keep one
 * field order, since each read takes the next value in the parcel.
 */
package com.zenrilio.app.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrilio.app.model.listing.Gallery;
import com.zenrilio.app.model.listing.search.OwnerAverageRating;
import com.zenrilio.app.model.other.Images;
import com.zenrilio.app.model.user.me.User;
import com.zenrilio.app.util.showoff.CustomMethod;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One card of the home feed: a listing summary, or an advertisement with a name, url and images.
 * The keys it shares with Listing are the same.
 */
public class HomeObject implements Parcelable {

    @SerializedName("id")
    private Long id;

    @SerializedName("name")
    private String name;

    @SerializedName("url")
    private String url;

    @SerializedName("make")
    private String make;

    @SerializedName("model")
    private String model;

    @SerializedName("year")
    private String year;

    @SerializedName("currency")
    private String currency;

    /**
     * Boxed numbers keep absent values null, where a primitive field would turn them into 0.
     */
    @SerializedName("price")
    private Long price;

    @SerializedName("monthly_price")
    private Long monthlyPrice;

    @SerializedName("rating")
    private Float rating;

    @SerializedName("total_reviews")
    private Long totalReviews;

    @SerializedName("spotlighted")
    private Boolean spotlighted;

    @SerializedName("images")
    private Images images;

    /**
     * Starts empty, so a card with no gallery key gives an empty list; writeTypedList and
     * createTypedArrayList keep a null list as null across a parcel.
     */
    @SerializedName("gallery")
    private ArrayList<Gallery> gallery = new ArrayList<>();

    @SerializedName("owner_listings_average_rating")
    private OwnerAverageRating averageOwnerRating;

    @SerializedName("user")
    private User user;

    /**
     * Ids of the wish lists holding this card; starting empty keeps isLiked false for cards that
     * arrive without the key.
     */
    @SerializedName("wish_lists")
    private ArrayList<Long> wishLists = new ArrayList<>();

    public HomeObject() {
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public String getYear() {
        return year;
    }

    public String getCurrency() {
        return currency;
    }

    public Long getPrice() {
        return price;
    }

    public Long getMonthlyPrice() {
        return monthlyPrice;
    }

    public Float getRating() {
        return rating;
    }

    public Long getTotalReviews() {
        return totalReviews;
    }

    public Boolean getSpotlighted() {
        return spotlighted;
    }

    public Images getImages() {
        return images;
    }

    public ArrayList<Gallery> getGallery() {
        return gallery;
    }

    public OwnerAverageRating getAverageOwnerRating() {
        return averageOwnerRating;
    }

    public User getUser() {
        return user;
    }

    public ArrayList<Long> getWishLists() {
        return wishLists;
    }

    /**
     * Replaces the list object outright; passing null is allowed and makes isLiked false.
     */
    public void setWishLists(ArrayList<Long> wishLists) {
        this.wishLists = wishLists;
    }

    /**
     * Liked means saved in at least one wish list, as for Listing.
     */
    @CustomMethod
    public boolean isLiked() {
        // A list with one id, such as [7], gives true; an empty list or null gives false, and the
        // null check must come first to avoid calling size on null.
        return wishLists != null && wishLists.size() > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.url);
        dest.writeString(this.make);
        dest.writeString(this.model);
        dest.writeString(this.year);
        dest.writeString(this.currency);
        dest.writeValue(this.price);
        dest.writeValue(this.monthlyPrice);
        dest.writeValue(this.rating);
        dest.writeValue(this.totalReviews);
        dest.writeValue(this.spotlighted);
        // Nested parcelables are written with their class name, so readParcelable can recreate
        // them with the class loader given on the read side, or return null.
        dest.writeParcelable(this.images, flags);
        dest.writeTypedList(this.gallery);
        dest.writeParcelable(this.averageOwnerRating, flags);
        dest.writeParcelable(this.user, flags);
        // writeList of a null list writes a length of -1; the reading side then adds nothing, so a
        // null list comes back as an empty one.
        dest.writeList(this.wishLists);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected HomeObject(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.url = in.readString();
        this.make = in.readString();
        this.model = in.readString();
        this.year = in.readString();
        this.currency = in.readString();
        this.price = (Long) in.readValue(Long.class.getClassLoader());
        this.monthlyPrice = (Long) in.readValue(Long.class.getClassLoader());
        // The Float cast matches writeValue of a Float at the same position; changing rating to
        // another type would need both sides changed together.
        this.rating = (Float) in.readValue(Float.class.getClassLoader());
        this.totalReviews = (Long) in.readValue(Long.class.getClassLoader());
        this.spotlighted = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.images = in.readParcelable(Images.class.getClassLoader());
        this.gallery = in.createTypedArrayList(Gallery.CREATOR);
        this.averageOwnerRating = in.readParcelable(OwnerAverageRating.class.getClassLoader());
        this.user = in.readParcelable(User.class.getClassLoader());
        // A fresh list is made before readList because readList only appends into an existing
        // list.
        this.wishLists = new ArrayList<>();
        in.readList(this.wishLists, Long.class.getClassLoader());
    }

    /**
     * Android finds the rebuild logic through this field's name; newArray supplies arrays of the
     * right size for array reads.
     */
    public static final Parcelable.Creator<HomeObject> CREATOR = new Parcelable.Creator<HomeObject>() {
        @Override
        public HomeObject createFromParcel(Parcel source) {
            return new HomeObject(source);
        }

        @Override
        public HomeObject[] newArray(int size) {
            return new HomeObject[size];
        }
    };
}
