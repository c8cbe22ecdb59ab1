/*
 * Holds one nullable flag, read by Gson from should_skip_deposit, that is null when the key is
 * absent or null.
 */
package com.zenrilio.app.model.booking;

import com.google.gson.annotations.SerializedName;

public class DepositInfo {

    @SerializedName("should_skip_deposit")
    private Boolean shouldSkipDeposit;

    public DepositInfo(Boolean shouldSkipDeposit) {
        this.shouldSkipDeposit = shouldSkipDeposit;
    }

    public Boolean getShouldSkipDeposit() {
        return shouldSkipDeposit;
    }

    public void setShouldSkipDeposit(Boolean shouldSkipDeposit) {
        this.shouldSkipDeposit = shouldSkipDeposit;
    }
}
