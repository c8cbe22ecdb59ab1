/*
 * Represents one message attachment as Gson reads it and as it is parcelled. All four fields go
 * into the parcel, nulls included, so the parcel layout is the same whichever kind the attachment
 * is. The nested coordinates and images are themselves Parcelable and are written with
 * writeParcelable.
 */
package com.zenrilio.app.model.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrilio.app.model.location.Location;
import com.zenrilio.app.model.other.Images;
import com.google.gson.annotations.SerializedName;

/**
 * Attachment of a message. type is "image" (images set) or "location" (address and coordinates set).
 */
public class Attachment implements Parcelable {

    @SerializedName("type")
    private String type;
    @SerializedName("address")
    private String address;
    /**
     * This is the location package's Location, which carries city and country, not the Location in
     * the listing package.
     */
    @SerializedName("coordinates")
    private Location coordinates;
    @SerializedName("images")
    private Images images;

    public Attachment() {
    }

    public String getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }

    public Location getCoordinates() {
        return coordinates;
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
        dest.writeString(this.type);
        dest.writeString(this.address);
        // A null coordinates or images value is written as a null marker, so an image attachment
        // still parcels without coordinates, and a location attachment still parcels without
        // images.
        dest.writeParcelable(this.coordinates, flags);
        dest.writeParcelable(this.images, flags);
    }

    /**
     * Reads fields in the order writeToParcel writes them; both sides must change together.
     */
    protected Attachment(Parcel in) {
        this.type = in.readString();
        this.address = in.readString();
        // Location here resolves to the location-package import, the same class that writeToParcel
        // wrote.
        this.coordinates = in.readParcelable(Location.class.getClassLoader());
        // Read last because images is written last; a null value comes back null.
        this.images = in.readParcelable(Images.class.getClassLoader());
    }

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel source) {
            return new Attachment(source);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}
