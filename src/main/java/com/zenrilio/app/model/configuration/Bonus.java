/*
 * Carries a bonus title, terms link and nested Social object, which Gson reads from JSON and
 * Android passes between components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the fields in the same order: title, terms URL, then social.
 */
package com.zenrilio.app.model.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Bonus implements Parcelable {

    @SerializedName("title")
    private String  title;
    @SerializedName("terms_url")
    private String  termsUrl;
    @SerializedName("social")
    private Social  social;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    public Social getSocial() {
        return social;
    }

    public void setSocial(Social social) {
        this.social = social;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.termsUrl);
        // writeParcelable stores the class name before the data, and a null social is written so
        // that readParcelable returns null.
        dest.writeParcelable(this.social, flags);
    }

    public Bonus() {
    }

    protected Bonus(Parcel in) {
        this.title = in.readString();
        this.termsUrl = in.readString();
        // Social's class loader lets readParcelable resolve the stored class; reading in any order
        // other than the write order shifts every later value.
        this.social = in.readParcelable(Social.class.getClassLoader());
    }

    public static final Creator<Bonus> CREATOR = new Creator<Bonus>() {
        @Override
        public Bonus createFromParcel(Parcel source) {
            return new Bonus(source);
        }

        @Override
        public Bonus[] newArray(int size) {
            return new Bonus[size];
        }
    };
}
