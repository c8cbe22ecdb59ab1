/*
 * Price quote that Gson fills from JSON and that can be passed as a Parcelable. It holds a list of
 * price items along with check-in, check-out, day count, insurance breakdown and service fee.
 * Three helpers search the price items: the total is taken as the last item, and the first charge
 * and the security deposit are found by matching the item type without regard to case.
 * writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.zenrilio.app.model.booking;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.zenrilio.app.util.showoff.CustomMethod;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Quotation implements Parcelable {

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("available")
    private Boolean available;

    @SerializedName("price_items")
    private ArrayList<PriceItem> priceItems = new ArrayList<>();

    @SerializedName("check_in")
    private Long checkIn;

    @SerializedName("check_out")
    private Long checkOut;

    @SerializedName("days")
    private Long days;

    @SerializedName("insurance_breakdown")
    private InsuranceBreakdown insuranceBreakdown;

    @SerializedName("service_fee")
    private ServiceFee serviceFee;

    public Quotation() {
        //nothing to implement.
    }

    /**
     * Gets the total price from the quotation.
     *
     * @return the last price item, or null if there are none.
     */
    @CustomMethod
    @Nullable
    public PriceItem getTotalPrice() {
        // The total is taken by position, not by type. Example: with 3 items the index is 2 and
        // the third item is returned; with no items the index is -1, so null is returned.
        int totalPriceIndex = priceItems.size() - 1;
        if (totalPriceIndex >= 0) {
            return priceItems.get(totalPriceIndex);
        }
        return null;
    }

    /**
     * Gets the price of the first charge.
     *
     * @return the {@link PriceItem} of the first charge.
     */
    @CustomMethod
    @Nullable
    public PriceItem getFirstChargePrice() {
        PriceItem first = null;
        for (int i = 0; i < priceItems.size(); i++) {
            // Each item must have a non-null type. The loop never breaks, so when several items
            // match, the last one wins. Example: types [FIRST_CHARGE, FEE, first_charge] return
            // the item at index 2.
            if (priceItems.get(i).getType().equalsIgnoreCase("FIRST_CHARGE")) {
                first = priceItems.get(i);
            }
        }
        return first;
    }

    /**
     * Gets the price of the deposit charge.
     *
     * @return the {@link PriceItem} of the security deposit.
     */
    @CustomMethod
    @Nullable
    public PriceItem getDepositChargePrice() {
        PriceItem deposit = null;
        for (int i = 0; i < priceItems.size(); i++) {
            // The match ignores case, and the loop runs to the end, so the last SECURITY_DEPOSIT
            // item is the one returned; if none matches, the result is null.
            if (priceItems.get(i).getType().equalsIgnoreCase("SECURITY_DEPOSIT")) {
                deposit = priceItems.get(i);
            }
        }
        return deposit;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Boolean getAvailable() {
        return available;
    }

    public void setAvailable(Boolean available) {
        this.available = available;
    }

    /**
     * Returns the stored list itself, so a caller that changes it also changes this quotation.
     */
    public ArrayList<PriceItem> getPriceItems() {
        return priceItems;
    }

    public void setPriceItems(ArrayList<PriceItem> priceItems) {
        this.priceItems = priceItems;
    }

    public Long getCheckIn() {
        return checkIn;
    }

    public void setCheckIn(Long checkIn) {
        this.checkIn = checkIn;
    }

    public Long getCheckOut() {
        return checkOut;
    }

    public void setCheckOut(Long checkOut) {
        this.checkOut = checkOut;
    }

    public Long getDays() {
        return days;
    }

    public void setDays(Long days) {
        this.days = days;
    }

    public InsuranceBreakdown getInsuranceBreakdown() {
        return insuranceBreakdown;
    }

    public void setInsuranceBreakdown(InsuranceBreakdown insuranceBreakdown) {
        this.insuranceBreakdown = insuranceBreakdown;
    }

    public ServiceFee getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(ServiceFee serviceFee) {
        this.serviceFee = serviceFee;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeValue(this.available);
        // writeTypedList writes the item count and then each item through its own writeToParcel; a
        // null list is written as -1.
        dest.writeTypedList(this.priceItems);
        dest.writeValue(this.checkIn);
        dest.writeValue(this.checkOut);
        dest.writeValue(this.days);
        dest.writeParcelable(this.insuranceBreakdown, flags);
        dest.writeParcelable(this.serviceFee, flags);
    }

    protected Quotation(Parcel in) {
        this.uuid = in.readString();
        this.available = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Rebuilds the list with PriceItem.CREATOR. A list written as null (count -1) comes back
        // as null, not as an empty list.
        this.priceItems = in.createTypedArrayList(PriceItem.CREATOR);
        this.checkIn = (Long) in.readValue(Long.class.getClassLoader());
        this.checkOut = (Long) in.readValue(Long.class.getClassLoader());
        this.days = (Long) in.readValue(Long.class.getClassLoader());
        this.insuranceBreakdown = in.readParcelable(InsuranceBreakdown.class.getClassLoader());
        // Last read, matching the last write in writeToParcel.
        this.serviceFee = in.readParcelable(ServiceFee.class.getClassLoader());
    }

    public static final Parcelable.Creator<Quotation> CREATOR = new Parcelable.Creator<Quotation>() {
        @Override
        public Quotation createFromParcel(Parcel source) {
            return new Quotation(source);
        }

        @Override
        public Quotation[] newArray(int size) {
            return new Quotation[size];
        }
    };
}
