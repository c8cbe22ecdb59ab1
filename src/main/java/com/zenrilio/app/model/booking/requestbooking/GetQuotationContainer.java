/*
 * Wraps one GetQuotation so that Gson writes it as {"quotation": {...}}. The container only holds
 * the reference and does no checking.
 */
package com.zenrilio.app.model.booking.requestbooking;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class GetQuotationContainer {

    @SerializedName("quotation")
    private GetQuotation getQuotation;

    public GetQuotationContainer(GetQuotation getQuotation) {
        this.getQuotation = getQuotation;
    }

    public void setGetQuotation(GetQuotation getQuotation) {
        this.getQuotation = getQuotation;
    }

    public GetQuotation getGetQuotation() {
        return getQuotation;
    }
}
