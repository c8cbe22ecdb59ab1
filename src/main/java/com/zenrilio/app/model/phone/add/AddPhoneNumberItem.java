/*
 * Inner object of AddPhoneNumber. It holds one string, sent as given with no formatting or checks
 * here.
 */
package com.zenrilio.app.model.phone.add;

import com.google.gson.annotations.SerializedName;

/**
 * The number to add, prefix and digits in one string.
 */
public class AddPhoneNumberItem {

    @SerializedName("phone_number")
    private String phoneNumber;

    public AddPhoneNumberItem(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
