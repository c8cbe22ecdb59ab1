/*
 * Response body listing saved payment methods. The list starts empty, so getPaymentMethods returns
 * an empty list rather than null when the key is absent.
 */
package com.zenrilio.app.model.payment;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The renter's saved payment methods under "payment_methods".
 */
public class PaymentMethodsData {

    @SerializedName("payment_methods")
    private ArrayList<PaymentMethodResponse> paymentMethods = new ArrayList<>();

    public ArrayList<PaymentMethodResponse> getPaymentMethods() {
        return paymentMethods;
    }
}
