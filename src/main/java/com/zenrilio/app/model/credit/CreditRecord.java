/*
 * Gson model for one credit history row, filled by reflection through the no-argument constructor
 * and read only through getters.
 */
package com.zenrilio.app.model.credit;

import com.zenrilio.app.model.user.me.Money;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the user's credit history: what it was for, the amount (negative when credit was
 * spent) and when, in epoch seconds.
 */
public class CreditRecord {

    @SerializedName("description")
    private String description;
    @SerializedName("amount")
    private Money amount;
    /**
     * Boxed, so a missing created_at stays null rather than reading as 0.
     */
    @SerializedName("created_at")
    private Long createdAt;

    public CreditRecord() {
    }

    public String getDescription() {
        return description;
    }

    public Money getAmount() {
        return amount;
    }

    public Long getCreatedAt() {
        return createdAt;
    }
}
