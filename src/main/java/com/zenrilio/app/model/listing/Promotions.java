/*
 * Groups a listing's bump and spotlight promotion objects, each read from its own JSON key and
 * both written inside a Listing's parcel.
 */
package com.zenrilio.app.model.listing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Promotions implements Parcelable {

    @SerializedName("bump")
    private Bump bump;

    @SerializedName("spotlight")
    private Spotlight spotlight;

    public Bump getBump() {
        return bump;
    }

    public void setBump(Bump bump) {
        this.bump = bump;
    }

    public Spotlight getSpotlight() {
        return spotlight;
    }

    public void setSpotlight(Spotlight spotlight) {
        this.spotlight = spotlight;
    }

    /**********************************************************************************************/
    /**************************************    Parcelable    **************************************/
    /**********************************************************************************************/
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nested object is written with its class name and the caller's flags, and a null one
        // is read back as null. The bump must stay before the spotlight to match the constructor.
        dest.writeParcelable(this.bump, flags);
        dest.writeParcelable(this.spotlight, flags);
    }

    public Promotions() {
    }

    /**
     * Uses each class's own loader so readParcelable can find the nested class named in the
     * parcel.
     */
    protected Promotions(Parcel in) {
        this.bump = in.readParcelable(Bump.class.getClassLoader());
        this.spotlight = in.readParcelable(Spotlight.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The creator Android looks up by name, including when Listing reads its promotions field.
     */
    public static final Parcelable.Creator<Promotions> CREATOR = new Parcelable.Creator<Promotions>() {
        @Override
        public Promotions createFromParcel(Parcel source) {
            return new Promotions(source);
        }

        @Override
        public Promotions[] newArray(int size) {
            return new Promotions[size];
        }
    };
}
