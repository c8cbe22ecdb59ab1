/*
 * Carries a listing's gallery images as one object that Gson fills from an "images" field and that
 * Android components can pass around as a Parcelable. The list is written as a typed list and
 * rebuilt with the Gallery creator.
 */
package com.zenrilio.app.ui.fragment.owner.mylistings.addlisting;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrilio.app.model.listing.Gallery;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EditListingImagesData implements Parcelable {

    @SerializedName("images")
    private List<Gallery> images;

    public EditListingImagesData() {
        this.images = null;
    }

    /**
     * Reads back in the same order writeToParcel wrote. A null list written as a typed list comes
     * back as null here.
     */
    protected EditListingImagesData(Parcel in) {
        images = in.createTypedArrayList(Gallery.CREATOR);
    }

    public static final Creator<EditListingImagesData> CREATOR = new Creator<EditListingImagesData>() {
        @Override
        public EditListingImagesData createFromParcel(Parcel in) {
            return new EditListingImagesData(in);
        }

        @Override
        public EditListingImagesData[] newArray(int size) {
            return new EditListingImagesData[size];
        }
    };

    public List<Gallery> getImages() {
        return images;
    }

    public void setImages(List<Gallery> images) {
        this.images = images;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(images);
    }
}
