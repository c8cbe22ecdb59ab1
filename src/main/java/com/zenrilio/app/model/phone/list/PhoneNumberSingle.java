/*
 * Response body holding one PhoneNumber. getPhoneNumber returns null if the key is missing from
 * the JSON.
 */
package com.zenrilio.app.model.phone.list;

import com.google.gson.annotations.SerializedName;

/**
 * Response of adding a number: the created number under "phone_number".
 */
public class PhoneNumberSingle {

    @SerializedName("phone_number")
    private PhoneNumber phoneNumber;

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }
}
