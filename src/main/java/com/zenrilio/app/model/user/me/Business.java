/*
 * Company details read by Gson and carried through Parcels. The Parcel form is the name, the tax
 * id, then the nested Address, which writes itself through its own writeToParcel. The protected
 * constructor reads them back in that sequence.
 */
package com.zenrilio.app.model.user.me;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Business details of a company account.
 */
public class Business implements Parcelable {

    @SerializedName("name")
    private String name;
    @SerializedName("tax_id")
    private String taxId;
    /**
     * A nested Address whose class loader is passed to readParcelable so the Parcel can rebuild
     * it. A missing address stays null on both the Gson path and the Parcel path.
     */
    @SerializedName("address")
    private Address address;

    public Business() {
    }

    public String getName() {
        return name;
    }

    public String getTaxId() {
        return taxId;
    }

    public Address getAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.taxId);
        dest.writeParcelable(this.address, flags);
    }

    /**
     * Reads fields in the order writeToParcel writes them; both sides must change together.
     */
    protected Business(Parcel in) {
        this.name = in.readString();
        this.taxId = in.readString();
        this.address = in.readParcelable(Address.class.getClassLoader());
    }

    public static final Creator<Business> CREATOR = new Creator<Business>() {
        @Override
        public Business createFromParcel(Parcel source) {
            return new Business(source);
        }

        @Override
        public Business[] newArray(int size) {
            return new Business[size];
        }
    };
}
