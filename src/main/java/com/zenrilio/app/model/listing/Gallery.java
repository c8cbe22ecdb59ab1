/*
 * One gallery entry pairing an id with its Images, filled by Gson and carried in a parcel;
 * HomeObject lists these through writeTypedList and createTypedArrayList with this CREATOR.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrilio.app.model.other.Images;
import com.google.gson.annotations.SerializedName;

/**
 * One image of a listing's gallery; the id is used to delete it.
 */
public class Gallery implements Parcelable {

    @SerializedName("id")
    private Long id;

    @SerializedName("images")
    private Images images;

    public Gallery() {
    }

    public Long getId() {
        return id;
    }

    public Images getImages() {
        return images;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id goes in as a tagged boxed value and the images as a nested parcelable with its
        // class name, so either may be null.
        dest.writeValue(this.id);
        dest.writeParcelable(this.images, flags);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Gallery(Parcel in) {
        // Images' class loader lets readParcelable find that class; images written as null read
        // back as null.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.images = in.readParcelable(Images.class.getClassLoader());
    }

    public static final Parcelable.Creator<Gallery> CREATOR = new Parcelable.Creator<Gallery>() {
        @Override
        public Gallery createFromParcel(Parcel source) {
            return new Gallery(source);
        }

        @Override
        public Gallery[] newArray(int size) {
            return new Gallery[size];
        }
    };
}
