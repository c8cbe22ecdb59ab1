/*
 * Wraps one PaymentMethod so its fields serialise one level down, as {"payment_method": {...}},
 * with no other keys beside it.
 */
package com.zenrilio.app.model.payment;

import com.google.gson.annotations.SerializedName;

/**
 * Request wrapper that places the payment method under "payment_method".
 */
public class PaymentMethodRequest {

    @SerializedName("payment_method")
    private PaymentMethod paymentMethod;

    public PaymentMethodRequest(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
}
