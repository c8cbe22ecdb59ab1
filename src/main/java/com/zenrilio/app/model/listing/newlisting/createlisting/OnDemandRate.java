/*
 * Pairs a distance with a rate, sent as JSON under the "distance" and "rate" keys. It is parcelled
 * as two nullable Longs, written and read in that order.
 */
package com.zenrilio.app.model.listing.newlisting.createlisting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OnDemandRate implements Parcelable {
    /**
     * Transient, so Gson's default settings skip it in both directions despite the annotation. The
     * parcel does not carry it either, so an id set here is lost after serializing or parcelling.
     */
    @SerializedName("id")
    private transient Long id;
    @SerializedName("distance")
    private Long distance;
    @SerializedName("rate")
    private Long rate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDistance() {
        return distance;
    }

    public void setDistance(Long distance) {
        this.distance = distance;
    }

    public Long getRate() {
        return rate;
    }

    public void setRate(Long rate) {
        this.rate = rate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(distance);
        dest.writeValue(rate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OnDemandRate> CREATOR = new Creator<OnDemandRate>() {
        @Override
        public OnDemandRate createFromParcel(Parcel in) {
            return new OnDemandRate(in);
        }

        @Override
        public OnDemandRate[] newArray(int size) {
            return new OnDemandRate[size];
        }
    };

    /**
     * No no-arg constructor is declared, so Gson has to create instances without running a
     * constructor. Any field that is missing from the JSON then stays null.
     */
    public OnDemandRate(Long distance, Long rate) {
        this.distance = distance;
        this.rate = rate;
    }

    protected OnDemandRate(Parcel in) {
        distance = (Long) in.readValue(Long.class.getClassLoader());
        rate = (Long) in.readValue(Long.class.getClassLoader());
    }
}
