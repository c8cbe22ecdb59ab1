/*
 * Holds four URLs for one image at different sizes, as Gson reads them. They are parcelled as four
 * strings in the fixed order small, medium, large, original.
 */
package com.zenrilio.app.model.other;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The sizes of one image, as URLs; any of them may be null.
 */
public class Images implements Parcelable {

    @SerializedName("small_url")
    private String smallUrl;
    @SerializedName("medium_url")
    private String mediumUrl;
    @SerializedName("large_url")
    private String largeUrl;
    @SerializedName("original_url")
    private String originalUrl;

    public Images() {
    }

    /**
     * Callers that want a fallback must pick another size themselves when this returns null.
     */
    public String getSmallUrl() {
        return smallUrl;
    }

    public String getMediumUrl() {
        return mediumUrl;
    }

    public String getLargeUrl() {
        return largeUrl;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeString stores null as null, so a missing size stays missing after the round
        // trip.
        dest.writeString(this.smallUrl);
        dest.writeString(this.mediumUrl);
        dest.writeString(this.largeUrl);
        dest.writeString(this.originalUrl);
    }

    /**
     * Reads fields in the order writeToParcel writes them; both sides must change together.
     */
    protected Images(Parcel in) {
        // All four fields are Strings, so a mixed-up read order raises no error and simply hands
        // back the wrong size; for example, swapping the first two reads would return the medium
        // URL from getSmallUrl.
        this.smallUrl = in.readString();
        this.mediumUrl = in.readString();
        this.largeUrl = in.readString();
        this.originalUrl = in.readString();
    }

    public static final Creator<Images> CREATOR = new Creator<Images>() {
        @Override
        public Images createFromParcel(Parcel source) {
            return new Images(source);
        }

        @Override
        public Images[] newArray(int size) {
            return new Images[size];
        }
    };
}
