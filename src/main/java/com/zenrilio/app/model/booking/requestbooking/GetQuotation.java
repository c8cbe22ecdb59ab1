/*
 * Describes a quotation request: a start and end time in Unix seconds, on-demand pick-up and
 * drop-off details, insurance criterion answers, an on-demand flag and a discount slug. Gson
 * writes it as JSON under "quotation" through GetQuotationContainer. The class also travels
 * between Android components as a Parcelable. The DateTime helpers convert between the stored
 * seconds and Joda millisecond instants. writeToParcel and the Parcel constructor must list the
 * fields in the same order.
 */
package com.zenrilio.app.model.booking.requestbooking;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.zenrilio.app.model.booking.insurancecriteria.NewInsuranceCriteria;
import com.zenrilio.app.util.showoff.CustomMethod;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

@SuppressWarnings("unused")
public class GetQuotation implements Parcelable {

    public static final Parcelable.Creator<GetQuotation> CREATOR = new Parcelable.Creator<GetQuotation>() {
        @Override
        public GetQuotation createFromParcel(Parcel source) {
            return new GetQuotation(source);
        }

        @Override
        public GetQuotation[] newArray(int size) {
            return new GetQuotation[size];
        }
    };
    @SerializedName("on_demand_location")
    private OnDemandLocation onDemandLocation;
    @SerializedName("end_at")
    @Nullable
    private Long endAt;
    @SerializedName("start_at")
    @Nullable
    private Long startAt;

    @SerializedName("insurance_criteria")
    private List<NewInsuranceCriteria> insuranceCriteria = new ArrayList<>();
    @SerializedName("on_demand")
    private Boolean onDemand;
    @SerializedName("vendor_discount_slug")
    private String vendorDiscountSlug;

    @CustomMethod
    public GetQuotation() {
        setOnDemandLocation(new OnDemandLocation());
    }

    protected GetQuotation(Parcel in) {
        // readParcelable returns null when writeToParcel wrote a null location.
        this.onDemandLocation = in.readParcelable(OnDemandLocation.class.getClassLoader());
        this.endAt = (Long) in.readValue(Long.class.getClassLoader());
        this.startAt = (Long) in.readValue(Long.class.getClassLoader());
        // Elements are read with their concrete subclass creators
        in.readList(this.insuranceCriteria, NewInsuranceCriteria.class.getClassLoader());
        this.onDemand = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.vendorDiscountSlug = in.readString();
    }

    @CustomMethod
    public DateTime getStartAtDateTime() {
        // Multiplies the stored seconds by 1000 to get milliseconds, so startAt 90 becomes 90000
        // ms. A null startAt becomes -1 through getStartAtSafety, which gives -1000 ms (one second
        // before the Unix epoch) instead of throwing.
        return new DateTime(getStartAtSafety() * 1000);
    }

    @CustomMethod
    public DateTime getEndAtDateTime() {
        return new DateTime(getEndAtSafety() * 1000);
    }

    @CustomMethod
    public void setStartAtDateTime(DateTime date) {
        // Integer division drops the sub-second part. For example, 90999 ms is stored as 90, so
        // reading it back through getStartAtDateTime gives 90000 ms.
        setStartAt(date.getMillis() / 1000);
    }

    @CustomMethod
    public void setEndAtDateTime(DateTime date) {
        setEndAt(date.getMillis() / 1000);
    }

    public OnDemandLocation getOnDemandLocation() {
        return onDemandLocation;
    }

    public void setOnDemandLocation(OnDemandLocation onDemandLocation) {
        this.onDemandLocation = onDemandLocation;
    }

    @Nullable
    public Long getEndAt() {
        return endAt;
    }

    public void setEndAt(@Nullable Long endAt) {
        this.endAt = endAt;
    }

    @Nullable
    public Long getStartAt() {
        return startAt;
    }

    public void setStartAt(@Nullable Long startAt) {
        this.startAt = startAt;
    }

    public List<NewInsuranceCriteria> getInsuranceCriteria() {
        return insuranceCriteria;
    }

    public void setInsuranceCriteria(List<NewInsuranceCriteria> insuranceCriteria) {
        this.insuranceCriteria = insuranceCriteria;
    }

    public Boolean getOnDemand() {
        return onDemand;
    }

    public void setOnDemand(Boolean onDemand) {
        this.onDemand = onDemand;
    }

    public String getVendorDiscountSlug() {
        return vendorDiscountSlug;
    }

    public void setVendorDiscountSlug(String vendorDiscountSlug) {
        this.vendorDiscountSlug = vendorDiscountSlug;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format. Each write pairs with the read at the same
        // position in the Parcel constructor, so a new field must be added at the same place in
        // both.
        dest.writeParcelable(onDemandLocation, flags);
        dest.writeValue(this.endAt);
        dest.writeValue(this.startAt);
        dest.writeList(insuranceCriteria);
        dest.writeValue(this.onDemand);
        dest.writeString(this.vendorDiscountSlug);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private long getStartAtSafety() {
        // Falls back to -1 when no start is set, so the DateTime getter never unboxes a null.
        return startAt != null ? startAt : -1;
    }

    private long getEndAtSafety() {
        // The same -1 fallback for the end time keeps getEndAtDateTime from unboxing a null.
        return endAt != null ? endAt : -1;
    }
}
