/*
 * Gson wrapper whose list starts empty, so when the response lacks the histories key, getHistories
 * returns an empty list instead of null.
 */
package com.zenrilio.app.model.credit;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson response wrapper holding the credit history under the "histories" key.
 */
public class CreditsData {

    @SerializedName("histories")
    private ArrayList<CreditRecord> histories = new ArrayList<>();

    public CreditsData() {
    }

    public ArrayList<CreditRecord> getHistories() {
        return histories;
    }
}
