/*
 * Carries a list of images as a body whose only JSON key is "images". It parcels that list with
 * writeTypedList and rebuilds it with createTypedArrayList through Image.CREATOR.
 */
package com.zenrilio.app.model.listing.newlisting.createlisting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EditAddImageBody implements Parcelable {

    /**
     * Starts null, unlike the images list in CreateListing. Gson leaves a null field out of the
     * JSON by default, and a null list is parcelled and read back as null, so callers of getImages
     * must handle null.
     */
    @SerializedName("images")
    private List<Image> images = null;

    public EditAddImageBody() {
    }

    protected EditAddImageBody(Parcel in) {
        images = in.createTypedArrayList(Image.CREATOR);
    }

    public EditAddImageBody(List<Image> images) {
        this.images = images;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(images);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EditAddImageBody> CREATOR = new Creator<EditAddImageBody>() {
        @Override
        public EditAddImageBody createFromParcel(Parcel in) {
            return new EditAddImageBody(in);
        }

        @Override
        public EditAddImageBody[] newArray(int size) {
            return new EditAddImageBody[size];
        }
    };
}
