/*
 * Pick-up and drop-off details for an on-demand quotation: a location and a time for each end,
 * nested inside GetQuotation under "on_demand_location". Gson maps the fields to snake_case keys.
 * The Parcelable form writes, in order, pick-up location, pick-up time, drop-off location and
 * drop-off time, and the Parcel constructor reads them back in that same order.
 */
package com.zenrilio.app.model.booking.requestbooking;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrilio.app.util.showoff.CustomMethod;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class OnDemandLocation implements Parcelable {

    public static final Parcelable.Creator<OnDemandLocation> CREATOR = new Parcelable.Creator<OnDemandLocation>() {
        @Override
        public OnDemandLocation createFromParcel(Parcel source) {
            return new OnDemandLocation(source);
        }

        @Override
        public OnDemandLocation[] newArray(int size) {
            return new OnDemandLocation[size];
        }
    };
    @SerializedName("pick_up_location")
    private GetQuotationLocation pickUpLocation;
    @SerializedName("pick_up_time")
    private Long pickUpTime;
    @SerializedName("drop_off_location")
    private GetQuotationLocation dropOffLocation;
    @SerializedName("drop_off_time")
    private Long dropOffTime;

    @CustomMethod
    public OnDemandLocation() {
        setPickUpLocation(new GetQuotationLocation());
        setDropOffLocation(new GetQuotationLocation());
    }

    public GetQuotationLocation getPickUpLocation() {
        return pickUpLocation;
    }

    public void setPickUpLocation(GetQuotationLocation pickUpLocation) {
        this.pickUpLocation = pickUpLocation;
    }

    public Long getPickUpTime() {
        return pickUpTime;
    }

    public void setPickUpTime(Long pickUpTime) {
        this.pickUpTime = pickUpTime;
    }

    public GetQuotationLocation getDropOffLocation() {
        return dropOffLocation;
    }

    public void setDropOffLocation(GetQuotationLocation dropOffLocation) {
        this.dropOffLocation = dropOffLocation;
    }

    public Long getDropOffTime() {
        return dropOffTime;
    }

    public void setDropOffTime(Long dropOffTime) {
        this.dropOffTime = dropOffTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records a null marker for an absent location. A null passed to
        // setPickUpLocation therefore comes back as null instead of failing.
        dest.writeParcelable(this.pickUpLocation, flags);
        dest.writeValue(this.pickUpTime);
        dest.writeParcelable(this.dropOffLocation, flags);
        dest.writeValue(this.dropOffTime);
    }

    protected OnDemandLocation(Parcel in) {
        // These reads must stay in step with writeToParcel. Swapping two of them would hand a time
        // to readParcelable and a location to readValue, and unparcelling would fail.
        this.pickUpLocation = in.readParcelable(GetQuotationLocation.class.getClassLoader());
        this.pickUpTime = (Long) in.readValue(Long.class.getClassLoader());
        this.dropOffLocation = in.readParcelable(GetQuotationLocation.class.getClassLoader());
        // writeValue and readValue keep a null drop-off time as null across the Parcel.
        this.dropOffTime = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
