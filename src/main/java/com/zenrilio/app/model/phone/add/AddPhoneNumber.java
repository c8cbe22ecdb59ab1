/*
 * Together with AddPhoneNumberItem, nests the number twice, as {"phone_number": {"phone_number":
 * "..."}}. Both classes are needed to produce that shape.
 */
package com.zenrilio.app.model.phone.add;

import com.google.gson.annotations.SerializedName;

/**
 * Request wrapper that places the new number under "phone_number".
 */
public class AddPhoneNumber {

    @SerializedName("phone_number")
    private AddPhoneNumberItem phoneNumber;

    public AddPhoneNumber(AddPhoneNumberItem phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
