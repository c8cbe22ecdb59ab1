/*
 * Groups two Bonus entries, referral and listing boost, for Gson parsing and for Parcel transfer.
 * Each is written as a nested Parcelable, so every Bonus adds its own class name and its fields to
 * the stream in turn.
 */
package com.zenrilio.app.model.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Bonuses implements Parcelable {

    @SerializedName("referral")
    private Bonus referral;
    @SerializedName("listing_boost")
    private Bonus listingBoost;

    public Bonus getReferral() {
        return referral;
    }

    public void setReferral(Bonus referral) {
        this.referral = referral;
    }

    public Bonus getListingBoost() {
        return listingBoost;
    }

    public void setListingBoost(Bonus listingBoost) {
        this.listingBoost = listingBoost;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.referral, flags);
        dest.writeParcelable(this.listingBoost, flags);
    }

    public Bonuses() {
    }

    protected Bonuses(Parcel in) {
        // Referral must be read before listingBoost, matching writeToParcel; swapping one side
        // would put each bonus into the other field.
        this.referral = in.readParcelable(Bonus.class.getClassLoader());
        this.listingBoost = in.readParcelable(Bonus.class.getClassLoader());
    }

    public static final Creator<Bonuses> CREATOR = new Creator<Bonuses>() {
        @Override
        public Bonuses createFromParcel(Parcel source) {
            return new Bonuses(source);
        }

        @Override
        public Bonuses[] newArray(int size) {
            return new Bonuses[size];
        }
    };
}
