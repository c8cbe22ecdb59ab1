/*
 * Holds the code as a String, so leading zeros are sent exactly as typed.
 */
package com.zenrilio.app.model.phone.confirm;

import com.google.gson.annotations.SerializedName;

/**
 * The verification code received by SMS.
 */
public class ConfirmPhoneNumberItem {

    @SerializedName("code")
    private String code;

    public ConfirmPhoneNumberItem(String code) {
        this.code = code;
    }
}
