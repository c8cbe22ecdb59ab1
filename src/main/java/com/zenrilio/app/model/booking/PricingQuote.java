/*
 * Holder for one quotation filled only by deserialisation; getQuotation returns null if the
 * response lacks the key.
 */
package com.zenrilio.app.model.booking;

import com.google.gson.annotations.SerializedName;

/**
 * Gson response wrapper holding one quotation under the "quotation" key.
 */
public class PricingQuote {

    @SerializedName("quotation")
    private Quotation quotation;

    public PricingQuote() {
    }

    public Quotation getQuotation() {
        return quotation;
    }
}
