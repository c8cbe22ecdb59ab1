/*
 * Holds a vendor's id, name, images and two pricing-display flags, bound by Gson to JSON keys, and
 * copies them through an Android Parcel. All fields are boxed or object types, so each may be null
 * when its key is absent. writeToParcel and the protected constructor handle the fields in one
 * fixed order, and CREATOR rebuilds instances through that constructor.
 */
package com.zenrilio.app.model.vendor;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrilio.app.model.other.Images;
import com.google.gson.annotations.SerializedName;

public class Vendor implements Parcelable {

    @SerializedName("id")
    private Long id;
    @SerializedName("name")
    private String name;
    @SerializedName("images")
    private Images images;
    /**
     * A Boolean rather than a primitive, so null stands for "not sent", separate from false.
     */
    @SerializedName("shows_booking_pricing_breakdown")
    private Boolean showsBookingPricingBreakdown;
    @SerializedName("shows_owner_pricing_breakdown")
    private Boolean showsOwnerPricingBreakdown;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Images getImages() {
        return images;
    }

    public void setImages(Images images) {
        this.images = images;
    }

    public Boolean getShowsBookingPricingBreakdown() {
        return showsBookingPricingBreakdown;
    }

    public void setShowsBookingPricingBreakdown(Boolean showsBookingPricingBreakdown) {
        this.showsBookingPricingBreakdown = showsBookingPricingBreakdown;
    }

    public Boolean getShowsOwnerPricingBreakdown() {
        return showsOwnerPricingBreakdown;
    }

    public void setShowsOwnerPricingBreakdown(Boolean showsOwnerPricingBreakdown) {
        this.showsOwnerPricingBreakdown = showsOwnerPricingBreakdown;
    }


    public static final Creator<Vendor> CREATOR = new Creator<Vendor>() {
        @Override
        public Vendor createFromParcel(Parcel source) {
            return new Vendor(source);
        }

        @Override
        public Vendor[] newArray(int size) {
            return new Vendor[size];
        }
    };

    public Vendor() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before the value, so a null id or flag survives the round
        // trip as null instead of failing or turning into 0 or false.
        dest.writeValue(this.id);
        dest.writeString(this.name);
        // writeParcelable records the object's class name before its contents, and a null Images
        // is written as a null marker.
        dest.writeParcelable(this.images, flags);
        dest.writeValue(this.showsBookingPricingBreakdown);
        dest.writeValue(this.showsOwnerPricingBreakdown);
    }

    /**
     * Reads in the same sequence as writeToParcel, namely id, name, images and then the two flags.
     * The casts hold because readValue returns the type that writeValue tagged, or null.
     */
    protected Vendor(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.images = in.readParcelable(Images.class.getClassLoader());
        this.showsBookingPricingBreakdown = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.showsOwnerPricingBreakdown = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }
}
