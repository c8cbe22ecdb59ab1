/*
 * Holds one saved card that Gson reads from the server. The fields have no setters and are filled
 * only by deserialisation, so any key absent from the JSON reads back as null.
 */
package com.zenrilio.app.model.payment;

import com.google.gson.annotations.SerializedName;

/**
 * A saved card: its id, brand (one of the SHOPaymentUtils card names), last four digits and
 * expiry.
 */
public class PaymentMethodResponse {

    @SerializedName("id")
    private String id;
    @SerializedName("brand")
    private String brand;
    @SerializedName("last_four")
    private String lastFour;
    /**
     * Boxed Integer, so a missing expiry stays null rather than becoming 0.
     */
    @SerializedName("exp_month")
    private Integer expMonth;
    @SerializedName("exp_year")
    private Integer expYear;

    public String getId() {
        return id;
    }

    public String getBrand() {
        return brand;
    }

    public String getLastFour() {
        return lastFour;
    }

    public Integer getExpMonth() {
        return expMonth;
    }

    public Integer getExpYear() {
        return expYear;
    }
}
