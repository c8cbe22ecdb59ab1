package com.zenrilio.app.model.vendor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds the JSON array "vendor_locations" as a list of VendorLocation objects and copies it
 * through an Android Parcel. The list starts as null rather than empty.
 */
public class VendorLocationsData implements Parcelable {

    @SerializedName("vendor_locations")
    private List<VendorLocation> vendorLocations = null;


    public static final Creator<VendorLocationsData> CREATOR = new Creator<VendorLocationsData>() {
        @Override
        public VendorLocationsData createFromParcel(Parcel source) {
            return new VendorLocationsData(source);
        }

        @Override
        public VendorLocationsData[] newArray(int size) {
            return new VendorLocationsData[size];
        }
    };

    public VendorLocationsData() {
    }

    protected VendorLocationsData(Parcel in) {
        // createTypedArrayList returns null when writeTypedList was given a null list, so an unset
        // list stays null after the round trip. Otherwise each entry is rebuilt by
        // VendorLocation.CREATOR into a new ArrayList.
        this.vendorLocations = in.createTypedArrayList(VendorLocation.CREATOR);
    }

    public List<VendorLocation> getVendorLocations() {
        return vendorLocations;
    }

    public void setVendorLocations(List<VendorLocation> vendorLocations) {
        this.vendorLocations = vendorLocations;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the list's size and then each entry, or only a negative size marker when the list
        // is null.
        dest.writeTypedList(this.vendorLocations);
    }
}
