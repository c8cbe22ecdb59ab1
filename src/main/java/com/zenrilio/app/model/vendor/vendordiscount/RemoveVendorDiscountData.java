/*
 * Gson fills pricingQuote from the "pricing_quote" object; getPricingQuote returns null when the
 * response lacks that key.
 */
package com.zenrilio.app.model.vendor.vendordiscount;

import com.zenrilio.app.model.booking.Quotation;
import com.google.gson.annotations.SerializedName;

/**
 * Quotation recalculated after a vendor discount code was applied or removed.
 */
public class RemoveVendorDiscountData {

    @SerializedName("pricing_quote")
    private Quotation pricingQuote;

    public Quotation getPricingQuote() {
        return pricingQuote;
    }
}
