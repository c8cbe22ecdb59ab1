/*
 * Response body for payout accounts. The list starts empty, so the getter returns an empty list,
 * not null, when "payout_methods" is absent.
 */
package com.zenrilio.app.model.payout;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The owner's payout accounts under "payout_methods". The getter keeps its double t.
 */
public class PayoutMethodsData {

    @SerializedName("payout_methods")
    private ArrayList<PayoutMethodResponse> payoutMethods = new ArrayList<>();

    public ArrayList<PayoutMethodResponse> getPayouttMethods() {
        return payoutMethods;
    }
}
