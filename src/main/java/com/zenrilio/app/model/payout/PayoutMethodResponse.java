/*
 * One saved payout account filled by Gson. With no setters, both fields come only from the JSON
 * and are null when their keys are missing.
 */
package com.zenrilio.app.model.payout;

import com.google.gson.annotations.SerializedName;

/**
 * A saved payout (bank) account: its id and the last four digits of the number.
 */
public class PayoutMethodResponse {

    @SerializedName("id")
    private String id;
    @SerializedName("last_four")
    private String lastFour;

    public String getId() {
        return id;
    }

    public String getLastFour() {
        return lastFour;
    }
}
