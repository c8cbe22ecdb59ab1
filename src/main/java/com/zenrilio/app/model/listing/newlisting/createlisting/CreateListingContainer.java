/*
 * Wraps a CreateListing so Gson nests its fields under a top-level "listing" key, and lets the
 * wrapper itself be parcelled. writeToParcel and the Parcel constructor move the single field with
 * writeParcelable and readParcelable, which record the class along with its data, so a null
 * listing comes back as null.
 */
package com.zenrilio.app.model.listing.newlisting.createlisting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CreateListingContainer implements Parcelable {

    public void setCreateListing(CreateListing createListing) {
        this.createListing = createListing;
    }

    public CreateListing getCreateListing() {
        return createListing;
    }

    @SerializedName("listing")
    private CreateListing createListing;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeParcelable(createListing, i);
    }

    public static final Creator<CreateListingContainer> CREATOR = new Creator<CreateListingContainer>() {
        @Override
        public CreateListingContainer createFromParcel(Parcel in) {
            return new CreateListingContainer(in);
        }

        @Override
        public CreateListingContainer[] newArray(int size) {
            return new CreateListingContainer[size];
        }
    };

    public  CreateListingContainer() {

    }

    public  CreateListingContainer(CreateListing createListing) {
        this.createListing = createListing;
    }

    protected CreateListingContainer(Parcel in) {
        // Passes CreateListing's class loader so readParcelable can resolve the recorded class and
        // its CREATOR.
        createListing = in.readParcelable(CreateListing.class.getClassLoader());
    }
}
