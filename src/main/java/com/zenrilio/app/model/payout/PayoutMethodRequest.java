/*
 * Serialises as {"payout_method": {...}}. Any PaymentMethod constructor is accepted here, so the
 * caller chooses which fields the server sees.
 */
package com.zenrilio.app.model.payout;

import com.zenrilio.app.model.payment.PaymentMethod;
import com.google.gson.annotations.SerializedName;

/**
 * Request wrapper that places the method under "payout_method"; it reuses the payment method shape.
 */
public class PayoutMethodRequest {

    @SerializedName("payout_method")
    private PaymentMethod payoutMethod;

    public PayoutMethodRequest(PaymentMethod payoutMethod) {
        this.payoutMethod = payoutMethod;
    }
}
