/*
 * The field is named code, but Gson serializes it as vendor_discount_slug; the constructor stores
 * the argument without checks.
 */
package com.zenrilio.app.model.vendor.vendordiscount;

import com.google.gson.annotations.SerializedName;

/**
 * The vendor discount code to apply, under the key Booking reads it back from.
 */
public class SetVendorDiscountRequest {

    @SerializedName("vendor_discount_slug")
    private String code;

    public SetVendorDiscountRequest(String code) {
        this.code = code;
    }
}
