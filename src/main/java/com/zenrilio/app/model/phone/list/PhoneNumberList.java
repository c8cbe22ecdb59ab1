/*
 * Response body listing the user's numbers. The list starts empty, so a missing key gives an empty
 * list rather than null.
 */
package com.zenrilio.app.model.phone.list;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The user's phone numbers under "phone_numbers".
 */
public class PhoneNumberList {

    @SerializedName("phone_numbers")
    private ArrayList<PhoneNumber> phoneNumbers = new ArrayList<>();

    public ArrayList<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }
}
