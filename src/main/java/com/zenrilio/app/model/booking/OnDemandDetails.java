/*
 * Pick-up and drop-off times and locations for an on-demand booking, which Gson fills from JSON
 * and which can be passed as a Parcelable. The id and both times are boxed Longs, so each can be
 * null. The two locations are nested parcelables. writeToParcel and the Parcel constructor must
 * handle the five fields in the same order.
 */
package com.zenrilio.app.model.booking;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrilio.app.model.location.Location;
import com.google.gson.annotations.SerializedName;

public class OnDemandDetails implements Parcelable {

    @SerializedName("id")
    private Long id;
    /**
     * Boxed Long, so a missing pick_up_time stays null rather than becoming 0.
     */
    @SerializedName("pick_up_time")
    private Long pickUpTime;
    @SerializedName("pick_up_location")
    private Location pickUpLocation;
    @SerializedName("drop_off_time")
    private Long dropOffTime;
    @SerializedName("drop_off_location")
    private Location dropOffLocation;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPickUpTime() {
        return pickUpTime;
    }

    public void setPickUpTime(Long pickUpTime) {
        this.pickUpTime = pickUpTime;
    }

    public Location getPickUpLocation() {
        return pickUpLocation;
    }

    public void setPickUpLocation(Location pickUpLocation) {
        this.pickUpLocation = pickUpLocation;
    }

    public Long getDropOffTime() {
        return dropOffTime;
    }

    public void setDropOffTime(Long dropOffTime) {
        this.dropOffTime = dropOffTime;
    }

    public Location getDropOffLocation() {
        return dropOffLocation;
    }

    public void setDropOffLocation(Location dropOffLocation) {
        this.dropOffLocation = dropOffLocation;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type marker before the value, so a null Long survives the round trip
        // as null.
        dest.writeValue(this.id);
        dest.writeValue(this.pickUpTime);
        // writeParcelable accepts a null location, and readParcelable then returns null for it.
        dest.writeParcelable(this.pickUpLocation, flags);
        dest.writeValue(this.dropOffTime);
        dest.writeParcelable(this.dropOffLocation, flags);
    }

    /**
     * Public no-arg constructor, so the class can be built empty, by Gson or by hand, and filled
     * through its setters.
     */
    public OnDemandDetails() {
    }

    /**
     * Read order is id, pick-up time, pick-up location, drop-off time, drop-off location, which
     * matches writeToParcel exactly.
     */
    protected OnDemandDetails(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.pickUpTime = (Long) in.readValue(Long.class.getClassLoader());
        this.pickUpLocation = in.readParcelable(Location.class.getClassLoader());
        this.dropOffTime = (Long) in.readValue(Long.class.getClassLoader());
        this.dropOffLocation = in.readParcelable(Location.class.getClassLoader());
    }

    /**
     * Parcelable requires this CREATOR so Android can rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<OnDemandDetails> CREATOR = new Parcelable.Creator<OnDemandDetails>() {
        @Override
        public OnDemandDetails createFromParcel(Parcel source) {
            return new OnDemandDetails(source);
        }

        @Override
        public OnDemandDetails[] newArray(int size) {
            return new OnDemandDetails[size];
        }
    };
}
