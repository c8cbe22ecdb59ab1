/*
 * Holds one image URL, which Gson serializes as image_url and which is parcelled as a single
 * string.
 */
package com.zenrilio.app.model.listing.newlisting.createlisting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An uploaded image's url, sent when creating a listing or adding images to one.
 */
public class Image implements Parcelable {

    @SerializedName("image_url")
    private String imageUrl;

    public Image() {
    }

    /**
     * There is no getter, so the URL is only read back through Gson or the parcel.
     */
    public Image(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null URL is written as null and read back as null.
        dest.writeString(this.imageUrl);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Image(Parcel in) {
        this.imageUrl = in.readString();
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
