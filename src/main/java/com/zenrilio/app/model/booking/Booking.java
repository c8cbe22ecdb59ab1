/*
 * Booking record that Gson fills from JSON keys through @SerializedName and that can be sent
 * between Android components as a Parcelable. It nests other parcelable models for the listing,
 * the renter, the quotation and the on-demand details. writeToParcel and the Parcel constructor
 * must handle the fields in exactly the same order. Boxed fields go through writeValue/readValue
 * so that nulls survive, and status is stored as its enum ordinal, with -1 for null.
 */
package com.zenrilio.app.model.booking;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrilio.app.model.listing.Listing;
import com.zenrilio.app.model.user.me.User;
import com.google.gson.annotations.SerializedName;

public class Booking implements Parcelable {


    @SerializedName("id")
    private Long id;

    @SerializedName("status")
    private Status status;

    /**
     * Primitive booleans cannot be null, so when the key is absent they stay false.
     */
    @SerializedName("reviewed")
    private boolean reviewed;

    @SerializedName("survey_completed")
    private boolean surveyCompleted;

    @SerializedName("survey_confirmed")
    private boolean surveyConfirmed;

    @SerializedName("start_at")
    private Long startAt;

    @SerializedName("end_at")
    private Long endAt;

    /**
     * Boxed Boolean, so null (the key is absent or null) stays distinct from false.
     */
    @SerializedName("on_demand")
    private Boolean onDemand;

    @SerializedName("on_demand_details")
    private OnDemandDetails onDemandDetails;

    @SerializedName("listing")
    private Listing listing;

    @SerializedName("host_message")
    private String hostMessage;

    @SerializedName("renter")
    private User renter;

    @SerializedName("quotation")
    private Quotation quotation;

    @SerializedName("vendor_discount_slug")
    private String vendorDiscountSlug;

    /**
     * The JSON key user_applied_vendor_discount maps to a field with a different name,
     * renterAppliedDiscount.
     */
    @SerializedName("user_applied_vendor_discount")
    private Boolean renterAppliedDiscount;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean isReviewed() {
        return reviewed;
    }

    public void setReviewed(boolean reviewed) {
        this.reviewed = reviewed;
    }

    public boolean isSurveyCompleted() {
        return surveyCompleted;
    }

    public void setSurveyCompleted(boolean surveyCompleted) {
        this.surveyCompleted = surveyCompleted;
    }

    public boolean isSurveyConfirmed() {
        return surveyConfirmed;
    }

    public void setSurveyConfirmed(boolean surveyConfirmed) {
        this.surveyConfirmed = surveyConfirmed;
    }

    public Long getStartAt() {
        return startAt;
    }

    public void setStartAt(Long startAt) {
        this.startAt = startAt;
    }

    public Long getEndAt() {
        return endAt;
    }

    public void setEndAt(Long endAt) {
        this.endAt = endAt;
    }

    public Boolean getOnDemand() {
        return onDemand;
    }

    public void setOnDemand(Boolean onDemand) {
        this.onDemand = onDemand;
    }

    public OnDemandDetails getOnDemandDetails() {
        return onDemandDetails;
    }

    public void setOnDemandDetails(OnDemandDetails onDemandDetails) {
        this.onDemandDetails = onDemandDetails;
    }

    public Listing getListing() {
        return listing;
    }

    public void setListing(Listing listing) {
        this.listing = listing;
    }

    public String getHostMessage() {
        return hostMessage;
    }

    public void setHostMessage(String hostMessage) {
        this.hostMessage = hostMessage;
    }

    public User getRenter() {
        return renter;
    }

    public void setRenter(User renter) {
        this.renter = renter;
    }

    public Quotation getQuotation() {
        return quotation;
    }

    public void setQuotation(Quotation quotation) {
        this.quotation = quotation;
    }

    public String getVendorDiscountSlug() {
        return vendorDiscountSlug;
    }

    public void setVendorDiscountSlug(String vendorDiscountSlug) {
        this.vendorDiscountSlug = vendorDiscountSlug;
    }

    public Boolean getRenterAppliedDiscount() {
        return renterAppliedDiscount;
    }

    public void setRenterAppliedDiscount(Boolean renterAppliedDiscount) {
        this.renterAppliedDiscount = renterAppliedDiscount;
    }

    public enum Status {
        @SerializedName("pending") BOOKING_STATE_PENDING,
        @SerializedName("authentication_required") BOOKING_STATE_AUTH_REQUIRED,
        @SerializedName("rejected") BOOKING_STATE_REJECTED,
        @SerializedName("cancelled") BOOKING_STATE_CANCELLED,
        @SerializedName("confirmed") BOOKING_STATE_CONFIRMED,
        @SerializedName("in_progress") BOOKING_STATE_IN_PROGRESS,
        @SerializedName("completed") BOOKING_STATE_COMPLETED
    }

    /**
     * No-arg constructor that Gson can use to create the instance before it fills the fields.
     */
    public Booking() {
        //nothing to implement.
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        // Null status is written as -1 and any other status as its ordinal; for example,
        // BOOKING_STATE_CONFIRMED is written as 4.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        // Booleans are stored as one byte each, 1 for true and 0 for false.
        dest.writeByte(this.reviewed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.surveyCompleted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.surveyConfirmed ? (byte) 1 : (byte) 0);
        dest.writeValue(this.startAt);
        dest.writeValue(this.endAt);
        dest.writeValue(this.onDemand);
        // writeParcelable accepts null, and each nested object is later read back with its own
        // class loader.
        dest.writeParcelable(this.onDemandDetails, flags);
        dest.writeParcelable(this.listing, flags);
        dest.writeString(this.hostMessage);
        dest.writeParcelable(this.renter, flags);
        dest.writeParcelable(this.quotation, flags);
        dest.writeString(this.vendorDiscountSlug);
        dest.writeValue(this.renterAppliedDiscount);
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them; any change to one side must be
     * made to the other.
     */
    protected Booking(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        int tmpStatus = in.readInt();
        // Reverses the encoding: -1 gives null, and any other value indexes Status.values().
        this.status = tmpStatus == -1 ? null : Status.values()[tmpStatus];
        this.reviewed = in.readByte() != 0;
        this.surveyCompleted = in.readByte() != 0;
        this.surveyConfirmed = in.readByte() != 0;
        this.startAt = (Long) in.readValue(Long.class.getClassLoader());
        this.endAt = (Long) in.readValue(Long.class.getClassLoader());
        this.onDemand = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.onDemandDetails = in.readParcelable(OnDemandDetails.class.getClassLoader());
        this.listing = in.readParcelable(Listing.class.getClassLoader());
        this.hostMessage = in.readString();
        this.renter = in.readParcelable(User.class.getClassLoader());
        this.quotation = in.readParcelable(Quotation.class.getClassLoader());
        this.vendorDiscountSlug = in.readString();
        this.renterAppliedDiscount = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Parcelable requires this public static CREATOR so Android can rebuild a Booking, or an array
     * of them, from a Parcel.
     */
    public static final Parcelable.Creator<Booking> CREATOR = new Parcelable.Creator<Booking>() {
        @Override
        public Booking createFromParcel(Parcel source) {
            return new Booking(source);
        }

        @Override
        public Booking[] newArray(int size) {
            return new Booking[size];
        }
    };
}
